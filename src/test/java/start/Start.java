/*
 * Starts standin.BackendServer and standin.ImServer with their default settings, runs StartRun
 * through JUnit, prints the message and trace of each failure, and ends the process with exit code
 * 0 when the run succeeded or 1 otherwise.
 */
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The program's start: mvn -q test-compile exec:exec@start (see README). */
public class Start {

    public static void main(String[] args) throws Exception {
        standin.BackendServer.startDefault();
        standin.ImServer.startDefault();
        System.out.println("stand-ins: HTTP backend on 127.0.0.1:80/8092/8093, IM server on 127.0.0.1:" + standin.ImServer.DEFAULT_PORT);
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
