package app.navigate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.data.Connection;
import app.navigate.card.JourneyCardFragment;
import app.navigate.card.JourneyCardModel;
import app.navigate.card.NavigationProgress;
import calrotro.navigate.KidsNavigateFragment;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.utils.livedata.TextResource;
import guidance.GuidedNavigationManager;
import kidsmodel.KidsResources;
import kidsmodel.KidsViewModel;
import routing.JourneySection;
import screen.BackDispatcher;

/**
 * The running route guidance: one card per ride of the connection to swipe through. As the
 * guidance follows the position, the card of the section being travelled is shown. The kids view
 * shows the same guidance in the kids navigation.
 */
public class NavigateScreen extends BackDispatcher implements KidsResources {
    public final Connection connection;
    public final GuidedNavigationManager navigation;
    public final MutableLiveData<NavigationProgress> progress = new MutableLiveData<>();
    public final ProgressListener progressListener;
    /**
     * Feeds the progress of the kids navigation, once it was opened.
     */
    @Nullable
    public ProgressListener kidsListener;
    /**
     * The section index of each card.
     */
    public final List<Integer> cardSections = new ArrayList<>();
    public ViewPager pager;

    public NavigateScreen(Connection connection, GuidedNavigationManager navigation) {
        this.connection = connection;
        this.navigation = navigation;
        this.progressListener = new ProgressListener(navigation, progress);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof JourneySection) {
                cardSections.add(i);
            }
        }
        addSimpleMenuAction(R.string.haf_action_kids_navigate, 10, new KidsAction(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_navigate_title);
        navigation.addListener(progressListener);
        progressListener.update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navigation.removeListener(progressListener);
        // The kids navigation covers this screen, which is destroyed then but stays on the stack;
        // the kids listener goes only once the screen has left the stack.
        if (kidsListener != null && !((ScreenNavigation) getViewSwitcher()).getScreens().contains(this)) {
            navigation.removeListener(kidsListener);
            kidsListener = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pager = new ViewPager(requireContext());
        pager.setId(R.id.navigate_card_pager);
        // Each view gets new cards (the progress shows the current one): a saved pager state would
        // name the cards of the view before, which are gone.
        pager.setSaveEnabled(false);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return new JourneyCardFragment(new JourneyCardModel(requireContext(), connection, cardSections.get(position), progress));
            }

            @Override
            public int getCount() {
                return cardSections.size();
            }
        });
        return pager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress.observe(getViewLifecycleOwner(), new Observer<NavigationProgress>() {
            @Override
            public void onChanged(NavigationProgress now) {
                if (now != null && now.started) {
                    pager.setCurrentItem(getCardIndex(now.currentSection));
                }
            }
        });
    }

    /**
     * The card of the given section, or of the next ride after it; the last card after the last
     * ride.
     */
    public int getCardIndex(int sectionIndex) {
        for (int card = 0; card < cardSections.size(); card++) {
            if (cardSections.get(card) >= sectionIndex) {
                return card;
            }
        }
        return Math.max(0, cardSections.size() - 1);
    }

    /**
     * Opens the kids navigation on the same guidance.
     */
    public static class KidsAction implements Runnable {
        public final NavigateScreen screen;

        public KidsAction(NavigateScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            KidsViewModel viewModel = new ViewModelProvider(screen.requireActivity()).get(KidsViewModel.class);
            viewModel.getState().connection.setValue(screen.connection);
            viewModel.getState().title.setValue(new TextResource(R.string.haf_kids_navigate_header, screen.connection.getSection(screen.connection.getSectionCount() - 1).getArrivalStop().getLocation().getName()));
            if (screen.kidsListener == null || screen.kidsListener.progress != viewModel.getState().progress) {
                screen.kidsListener = new ProgressListener(screen.navigation, viewModel.getState().progress);
                screen.navigation.addListener(screen.kidsListener);
            }
            screen.kidsListener.update();
            ((ScreenNavigation) screen.getViewSwitcher()).showScreen(new KidsNavigateFragment(viewModel, screen), 7);
        }
    }
}
