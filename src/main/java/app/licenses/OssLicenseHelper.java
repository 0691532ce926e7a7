package app.licenses;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import de.talnolor.android.R;
import de.talnolor.utils.ByteArrayTools;

/**
 * The licences of the libraries the app uses, as the app ships them (raw resource
 * haf_oss_licenses).
 */
public final class OssLicenseHelper {

    private OssLicenseHelper() {
    }

    public static CharSequence getLicenseText(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.haf_oss_licenses)) {
            return new String(ByteArrayTools.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
