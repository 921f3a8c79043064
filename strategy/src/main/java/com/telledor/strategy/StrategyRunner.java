/*
 * Declares operations to start a runner from a command, check liveness and connection, close it,
 * and exchange commands.
 */
package com.telledor.strategy;

import com.telledor.net.UbbArgsMapper;

public interface StrategyRunner {
    boolean start(String cmd, boolean create);

    boolean isAlive();

    boolean isConnected();

    void close();

    void resCommand(String command);

    String getCommand();

    /**
     * Two overloads take the command as a UbbArgsMapper or a StringBuilder.
     */
    String sendCommandGetResult(UbbArgsMapper ubb);

    String sendCommandGetResult(StringBuilder sb);
}
