/*
 * Base fragment for a navigation card. onCreateView inflates a shared frame with a sliding panel
 * and inflates the subclass layout from getLayoutResId into its content container. It then calls
 * initViews on that content before attaching it. initViews binds the card head to the model's
 * headerText and lineColor LiveData. When the layout has an info message list, initViews also
 * fills it for the model's section. Subclasses extend initViews and call it through super so the
 * head stays bound.
 */
package app.navigate.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.talnolor.common.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.livedata.BindingUtils;

import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.FilteredListAdapter;
import app.connection.details.FirstMessageSource;

import observers.HeadColorObserver;

import styles.StyleSheet;
import styles.StyleSheetRegistry;

public abstract class JourneyCardBase extends Fragment {
    public static final int DEFAULT_FLAGS = 0;
    public View headContainer;
    public TextView headText;
    public CustomListView infoList;
    public final NavigateCardModel model;
    public SlidingUpPanelLayout slidingPanel;

    public JourneyCardBase(NavigateCardModel navigateCardModel) {
        this.model = navigateCardModel;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public void initViews(View view) {
        ViewStub viewStub = view.findViewById(R.id.navigate_card_head);
        this.headContainer = viewStub.inflate();
        this.headText = view.findViewById(R.id.text_navigate_card_head);
        // Both head bindings follow the view lifecycle owner, so the colour and text update with
        // each new NavigationProgress only while the view exists.
        this.model.lineColor.observe(getViewLifecycleOwner(), new HeadColorObserver(this));
        BindingUtils.bindText(this.headText, this, this.model.headerText);
        CustomListView customListView = view.findViewById(R.id.navigate_rt_journey_info_message_list);
        this.infoList = customListView;
        if (customListView != null) {
            StyleSheet styleSheet = StyleSheetRegistry.getInstance(getContext()).styles.get("NavigateJourneyInfo");
            FilteredListAdapter adapter = new ConnectionMessageViewProvider<>(getContext(), styleSheet, new FirstMessageSource(styleSheet), this.model.section, false);
            this.infoList.setAdapter(adapter);
            // The list stays hidden when the adapter yields no messages for the section.
            ViewUtils.setVisible(this.infoList, adapter.getCount() > 0);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(de.talnolor.android.R.layout.haf_navigate_swipe_card_base, viewGroup, false);
        this.slidingPanel = root.findViewById(R.id.navigate_card_sliding_panel);
        ViewGroup contentContainer = root.findViewById(R.id.navigate_card_content);
        // attachToRoot is false, so the content gets the container's layout params but is added
        // only after initViews has set it up.
        View content = layoutInflater.inflate(getLayoutResId(), contentContainer, false);
        initViews(content);
        contentContainer.addView(content);
        this.slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default));
        return root;
    }
}
