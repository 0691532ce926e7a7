package app.licenses;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import de.talnolor.android.R;

/**
 * The licences of the libraries the app uses, as the app ships them (raw resource
 * haf_oss_licenses).
 */
public final class OssLicenseHelper {

    private OssLicenseHelper() {
    }

    public static CharSequence getLicenseText(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.haf_oss_licenses)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
