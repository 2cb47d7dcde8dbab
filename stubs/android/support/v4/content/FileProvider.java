// Replacement for the support library's FileProvider.getUriForFile (the library is not on Maven
// Central): makes the content URI of the file under the given authority.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // The support library maps the path through its configured roots and throws outside them.
        // This keeps any absolute path.
        return new Uri.Builder().scheme("content").authority(authority)
                .path(file.getAbsolutePath()).build();
    }
}
