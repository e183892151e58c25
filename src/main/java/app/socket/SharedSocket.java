/*
 * Holds the socket that ChatClient.connect publishes and heartbeats write to.
 */
package app.socket;

import java.net.Socket;

public class SharedSocket {
    public static Socket socket;
}
