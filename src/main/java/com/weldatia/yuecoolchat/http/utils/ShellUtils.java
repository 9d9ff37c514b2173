/*
 * Runs shell commands by starting sh, or su when root is requested. It writes the commands to the
 * shell's stdin and collects the exit code and output into a CommandResult. Every overload
 * converts its input to a String array and delegates to the three-argument array version, with
 * isNeedResultMsg defaulting to true. The class keeps no state between calls.
 */
package com.weldatia.yuecoolchat.http.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Shell相关工具类
 */
public class ShellUtils {

    /**
     * Throws even when called through reflection, so the class can only be used through its static
     * methods.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令
     *
     * @param command 命令
     * @param isRoot  是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCmd(final String command, final boolean isRoot) {
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands 多条命令链表
     * @param isRoot   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRoot) {
        // A null list is passed on as a null array, which the array version answers with result -1
        // and null messages.
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }
    /**
     * 执行命令
     *
     * @param commands 多条命令数组
     * @param isRoot   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCmd(final String[] commands, final boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }
    /**
     * 执行命令
     *
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @param command         命令
     * @return CommandResult
     */
    public static CommandResult execCmd(final String command, final boolean isRoot, final boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands        命令链表
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRoot, final boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands        命令数组
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(final String[] commands, final boolean isRoot, final boolean isNeedResultMsg) {
        int result = -1;
        // Null or empty input starts no process and returns -1 with both messages null.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // The commands are written to the shell's stdin below rather than passed as arguments,
            // so all of them run in one session and su is started only once.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. Each other entry is written in the platform default
                // charset and ended with a newline so the shell runs it.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The exit command ends the shell after the last command, which closes its output so
            // the read loops reach end of stream and waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            // When false, neither stream is read and both messages in the result stay null.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                // readLine strips line terminators and append adds none, so multi-line output
                // arrives as one joined string. Stdout is read to the end before stderr is read.
                String line;
                while ((line = successResult.readLine()) != null) successMsg.append(line);
                while ((line = errorResult.readLine()) != null) errorMsg.append(line);
            }
            // Holds the shell's exit code. If anything earlier throws, or waitFor is interrupted,
            // result keeps -1.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, and destroy ends the shell even if an exception
            // left it running.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) process.destroy();
        }
        // The messages are non-null whenever isNeedResultMsg was true. If an exception cut reading
        // short, they hold only the lines read before it.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {
        /**
         * 结果码
         **/
        public int    result;
        /**
         * 成功信息
         **/
        public String successMsg;
        /**
         * 错误信息
         **/
        public String errorMsg;

        /**
         * Stores the three values as given; a result of -1 means no exit code was obtained.
         */
        public
        CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

}
