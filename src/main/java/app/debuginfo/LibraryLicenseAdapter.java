/*
 * Shows the open-source license text as a list with one row per text line. The constructor loads
 * the whole text once, splits it into lines and drops any line containing "<a href". The kept
 * lines back both the row count and the binding.
 */
package app.debuginfo;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

import app.licenses.OssLicenseHelper;
import app.adapter.SimpleListAdapter;

public final class LibraryLicenseAdapter extends SimpleListAdapter {
    public final List<CharSequence> licenseLines;

    public LibraryLicenseAdapter(final Context context) {
        super(R.layout.haf_view_library_version);
        final CharSequence licenseText = OssLicenseHelper.getLicenseText(context);
        Intrinsics.checkNotNullExpressionValue(licenseText, "OssLicenseHelper.getLicenseText(context)");
        // lines() splits on \n, \r\n and \r, so every line break becomes a row boundary and blank
        // lines become empty rows.
        final List<String> lines = StringsKt.lines(licenseText);
        final ArrayList keptLines = new ArrayList();
        // Matching is case-sensitive because ignoreCase is false, so an upper-case "<A HREF" line
        // is kept.
        for (final Object next : lines) {
            // Link lines are left out of the license text
            if (!StringsKt.contains((String)next, "<a href", false)) {
                keptLines.add(next);
            }
        }
        this.licenseLines = (List<CharSequence>)keptLines;
    }

    @Override
    public void bindView(final View view, final int n) {
        Intrinsics.checkNotNullParameter(view, "view");
        final TextView textView;
        // A row whose layout root is not a TextView is left blank instead of failing.
        if (view instanceof TextView) {
            textView = (TextView)view;
        }
        else {
            textView = null;
        }
        if (textView != null) {
            textView.setText(this.licenseLines.get(n));
        }
    }

    @Override
    public int getItemCount() {
        // This is the same list that bindView indexes, so bound positions stay in range.
        return this.licenseLines.size();
    }
}
