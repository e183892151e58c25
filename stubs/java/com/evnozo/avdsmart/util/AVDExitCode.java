// Stand-in for the exit codes of the interactive-ad SDK (avdsmart, not available here).
package com.evnozo.avdsmart.util;

public enum AVDExitCode {
    AVDExitError, AVDExitMovieFinish, AVDExitNoContent, AVDExitUserAbort, AVDExitNoInternetConnection,
    AVDExitSystemVersionIncompatible
}
