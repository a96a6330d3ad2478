// Stand-in for the in-house analytics SDK: keeps the level, reporter and encryptor it is given.
package track;

import java.util.Map;

public class TrackSdk {
    public interface Reporter {
        void onReport(Map<String, String> data);
    }

    public interface Encryptor {
        String encrypt(String dataStr);

        String decrypt(String dataStr);
    }

    public static int level;
    public static Reporter reporter;
    public static Encryptor encryptor;

    public static void setLevel(int value) {
        level = value;
    }

    public static void init(Reporter r, Encryptor e) {
        reporter = r;
        encryptor = e;
    }
}
