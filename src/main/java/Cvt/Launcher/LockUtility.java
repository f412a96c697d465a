package Cvt.Launcher;

import Cvt.Util.File.GrifDirectories;

import Util.Logging.Loggeur;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The lock file that marks a running program in its user folder; it holds the process ID.
 */
public class LockUtility {

    private LockUtility() {
    }

    public static File getLockFile(String name) {
        return new File(GrifDirectories.getModuleHomeForUser(name), name + ".lock");
    }

    /**
     * @return false when the lock was there already (another instance runs, or the last one did
     *         not close); the lock is taken over in both cases
     */
    public static boolean createLock(String name) {
        File lock = getLockFile(name);
        // Checked before writing, because the write creates the file.
        boolean free = !lock.exists();
        try {
            // The file is overwritten with this process's ID, even when another instance holds it.
            Files.write(lock.toPath(), String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A lock that can't be written is only logged. The result still comes from the check
            // above.
            Loggeur.log(e);
        }
        return free;
    }

    public static void removeLock(String name) {
        File lock = getLockFile(name);
        // A missing lock is not an error; only a failed delete is logged.
        if (lock.exists() && !lock.delete()) {
            Loggeur.log(Loggeur.WARNING, "lock not removed " + lock.getAbsolutePath());
        }
    }
}
