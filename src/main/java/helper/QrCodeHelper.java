package helper;

/**
 * The content of the app's QR codes: a scheme URL followed by the target, "<scheme><targetId>".
 * User cards use SCHEME_USER with the user's uid; group invitations use SCHEME_GROUP with
 * "<groupId>_<uid of the member who shared it>" (the join page splits at the last '_').
 */
public final class QrCodeHelper {

    public static final String SCHEME_USER = "52im_rainbowchat://add_user/";
    public static final String SCHEME_GROUP = "52im_rainbowchat://join_group/";

    /** A scanned code split into its scheme and target (either null when the code is not one of ours). */
    public static final class ParsedQrCode {
        private final String scheme;
        private final String targetId;

        ParsedQrCode(String scheme, String targetId) {
            this.scheme = scheme;
            this.targetId = targetId;
        }

        public String getScheme() {
            return scheme;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    private QrCodeHelper() {
    }

    public static boolean isUserScheme(String scheme) {
        return SCHEME_USER.equals(scheme);
    }

    public static boolean isGroupScheme(String scheme) {
        return SCHEME_GROUP.equals(scheme);
    }

    public static String buildQrContent(String scheme, String targetId) {
        return scheme + targetId;
    }

    public static String buildGroupQrContent(String groupId, String sharedByUid) {
        return SCHEME_GROUP + groupId + "_" + sharedByUid;
    }

    public static ParsedQrCode parseQrCode(String content) {
        if (content != null) {
            String c = content.trim();
            int sep = c.indexOf("://");
            if (sep > 0) {
                int slash = c.indexOf('/', sep + 3);
                if (slash > 0) {
                    return new ParsedQrCode(c.substring(0, slash + 1), c.substring(slash + 1));
                }
            }
        }
        return new ParsedQrCode(null, null);
    }
}
