/*
 * Shows one block of HTML text under a headline, with both values passed as fragment arguments.
 * onCreate turns the text into a spannable through HtmlSpanFormatter and gives it to the list base
 * as its single row. onViewCreated then walks the built view tree so the row's links react to
 * taps, and setupNavigation puts the headline into the navigation title.
 */
package de.rendavia.mticket.fragment.content.information;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.text.HtmlSpanFormatter;

import java.util.Collections;

/**
 * Shows an information text (HTML allowed) under a headline; its links open in the shop's web view
 * (ViewInformationFragment, through HtmlSpanFormatter's InfoLinkSpan).
 */
public class InformationFragment extends ListFragment {

    public static final String TAG = "InformationFragment";
    private static final String ARG_TEXT = "text";
    private static final String ARG_HEADLINE = "headline";

    public InformationFragment() {
    }

    /**
     * Both values are stored through initArguments rather than in fields, and onCreate and
     * setupNavigation read them back from there.
     */
    public InformationFragment(String text, String headline) {
        initArguments().putString(ARG_TEXT, text);
        initArguments().putString(ARG_HEADLINE, headline);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing text falls back to an empty string, giving one empty row. A missing headline
        // stays null, which hides the headline view in ListFragment.
        String text = initArguments().getString(ARG_TEXT, "");
        setHeadline(initArguments().getString(ARG_HEADLINE));
        // requireActivity is cast to TickeosActivity, so this fragment can only run in that
        // activity.
        setRows(Collections.singletonList(HtmlSpanFormatter.htmlToSpannable((TickeosActivity) requireActivity(), text)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows were already bound in ListFragment's onCreateView, so their text views exist
        // when the tree is walked.
        enableLinks(view);
    }

    /**
     * Works depth-first. A TextView gets LinkMovementMethod so link spans in its text respond to
     * taps, a ViewGroup passes the call to each child, and any other view is left alone.
     */
    private static void enableLinks(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                enableLinks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void setupNavigation() {
        // Unlike onCreate, a missing headline becomes an empty title here rather than null.
        getNavigationController().setTitle(initArguments().getString(ARG_HEADLINE, ""));
    }
}
