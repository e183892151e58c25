// Stand-in for the CPU info helper of Letv's player SDK (not available here): the highest CPU
// frequency in kHz as the kernel tells it, 0 when it can't be read.
package com.letv.component.player.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuInfosUtils {

    public static int getMaxCpuFrequence() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
