/*
 * Builds a read-only tab that lists the compile-time constants of each build configuration class
 * named in buildConfigNames, grouped under one header per class. onCreateView inflates the layout,
 * builds a tree of header and value nodes by reflection, and hands the tree's root to a
 * DebugInfoBaseAdapter on the RecyclerView. A class that is not present at runtime produces no
 * header, so the list shows only the configurations packaged with the app.
 */
package app.debuginfo;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.utils.ReflectionUtilsKt;

import java.lang.reflect.Field;
import java.util.Map;

import app.connection.details.TreeAdapter;

public final class BuildInfoFragment extends Fragment {
    // BuildConfig class names mapped to the header shown for their fields
    public static final Map<String, String> buildConfigNames = MapsKt.mapOf(new Pair<>("de.talnolor.android.BuildConfig", "TALNOLOR App"),
            new Pair<>("com.siemens.sdk.flow.BuildConfig", "TRM"));

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final View root = layoutInflater.inflate(R.layout.haf_tab_build_info, viewGroup, false);
        final View listView = root.findViewById(R.id.list_build_info);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById<RecyclerView>(R.id.list_build_info)");
        final RecyclerView recyclerView = (RecyclerView)listView;
        final DebugInfoBaseAdapter adapter = new DebugInfoBaseAdapter();
        // Root node of view type 0 with no label; each header is appended to it as a child.
        final TreeAdapter.TreeNode rootNode = new TreeAdapter.TreeNode(0, null);
        // mapOf keeps insertion order, so the headers appear in the order the map lists them.
        for (final Map.Entry entry : BuildInfoFragment.buildConfigNames.entrySet()) {
            if (ReflectionUtilsKt.classExists((String)entry.getKey())) {
                final TreeAdapter.TreeNode headerNode = new HeaderItem((String)entry.getValue());
                final Class tryGetClass = ReflectionUtilsKt.tryGetClass((String)entry.getKey());
                // If the lookup yields null despite the existence check, the header is still
                // added, just with no value rows.
                if (tryGetClass != null) {
                    final Field[] declaredFields = tryGetClass.getDeclaredFields();
                    Intrinsics.checkNotNullExpressionValue(declaredFields, "declaredFields");
                    for (int length = declaredFields.length, i = 0; i < length; ++i) {
                        final Field field = declaredFields[i];
                        Intrinsics.checkNotNullExpressionValue(field, "it");
                        final String name = field.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "it.name");
                        // A null receiver reads the field as static, which is how BuildConfig
                        // constants are declared.
                        final Object tryGetValue = ReflectionUtilsKt.tryGetValue(field, null);
                        String string;
                        // A null value and a null toString result both show the literal text
                        // "null", so every field gets a row.
                        if (tryGetValue == null || (string = tryGetValue.toString()) == null) {
                            string = "null";
                        }
                        // Appending at index children.size() keeps the fields in the order
                        // getDeclaredFields returns them, which the JVM does not promise to be
                        // declaration order.
                        headerNode.addChild(new ValueItem(name, string), headerNode.getChildren().size(), null);
                    }
                }
                // The header is attached only after all its value rows, at the end of the root's
                // children.
                rootNode.addChild(headerNode, rootNode.getChildren().size(), null);
            }
        }
        adapter.setRoot(rootNode, false);
        recyclerView.setAdapter(adapter);
        return root;
    }
}
