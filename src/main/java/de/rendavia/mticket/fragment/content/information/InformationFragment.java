package de.rendavia.mticket.fragment.content.information;

import android.os.Bundle;
import android.text.Html;

import androidx.annotation.Nullable;

import de.rendavia.mticket.fragment.content.list.ListFragment;

import java.util.Collections;

/**
 * Shows an information text (HTML allowed) under a headline.
 */
public class InformationFragment extends ListFragment {

    public static final String TAG = "InformationFragment";
    private static final String ARG_TEXT = "text";
    private static final String ARG_HEADLINE = "headline";

    public InformationFragment() {
    }

    public InformationFragment(String text, String headline) {
        initArguments().putString(ARG_TEXT, text);
        initArguments().putString(ARG_HEADLINE, headline);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = initArguments().getString(ARG_TEXT, "");
        setHeadline(initArguments().getString(ARG_HEADLINE));
        setRows(Collections.singletonList(Html.fromHtml(text)));
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(initArguments().getString(ARG_HEADLINE, ""));
    }
}
