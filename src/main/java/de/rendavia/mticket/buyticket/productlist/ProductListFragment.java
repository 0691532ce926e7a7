/*
 * Builds the catalog screen from a tree of list items and a stack of opened categories.
 * currentItems walks the tree down that stack, and showItems gives the result to the adapter and
 * sets the header from the last category. Loading runs in LoadCategoriesTask, which gets this
 * fragment as its callback and ends in onLoadFinished; that method replaces the tree and rebuilds
 * the stack. A catalog sync, started by pull-to-refresh or already running when the view is made,
 * leads to a reload through onProductSyncFinished or the sync gate. Back presses pop the stack
 * through an interceptor that is registered only between onResume and onPause.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list: the category tree of the catalog (LoadCategoriesTask). A tap on a category
 * shows its entries under a header with the category's name; back goes up again. A tap on a
 * product opens it through ProductClickHandler. Pulling down syncs the catalog again; while a
 * catalog sync runs, the list waits for it (ManifestSyncGate).
 */
public class ProductListFragment extends ActivityHost implements ProductListHost, ProductListCallbacks, CategoriesLoadCallback,
        TickeosLibraryProductSyncEventListener {

    /**
     * How often the gate looks at the running catalog sync before the list loads anyway.
     */
    private static final int MAX_SYNC_POLLS = 50;

    /**
     * Set in onCreateView. showItems and onLoadFinished use these views without null checks, so
     * they must only run once the view exists.
     */
    private View headerView;
    private TextView headerTitleView;
    private TextView headerSubtitleView;
    private RecyclerView contentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProductListAdapter adapter;
    /**
     * The running load, kept so that a newer load or onDestroyView can cancel it.
     */
    private LoadCategoriesTask loadTask;

    /**
     * The whole tree as loaded, and the categories opened from its top, the last one shown.
     */
    private List<ListItem> tree = new ArrayList<>();
    /**
     * Ordered from the top level down; an empty list means the top of the tree is shown.
     */
    private final ArrayList<Category> openCategories = new ArrayList<>();

    /**
     * Each back press closes one category level. With nothing open it returns false and leaves the
     * press to the activity.
     */
    private final TickeosActivity.BackPressInterceptor categoryBack = new TickeosActivity.BackPressInterceptor() {
        @Override
        public boolean canGoBack() {
            if (openCategories.isEmpty()) {
                return false;
            }
            openCategories.remove(openCategories.size() - 1);
            // Going up slides in from the left, the opposite direction to opening a category.
            adapter.setAnimateFromLeft(true);
            showItems();
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productlist, container, false);
        headerView = view.findViewById(R.id.tickeos_productlist_header);
        headerTitleView = view.findViewById(R.id.tickeos_productlist_header_title);
        headerSubtitleView = view.findViewById(R.id.tickeos_productlist_header_subtitle);
        contentView = view.findViewById(R.id.tickeos_productlist_recycler);
        swipeRefreshLayout = view.findViewById(R.id.tickeos_productlist_swipe);
        contentView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The fragment serves as both the adapter's host and its callbacks object.
        adapter = new ProductListAdapter(this, this);
        contentView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stays on until onLoadFinished or onProductSyncFailed turns
                // it off.
                TickeosLibraryInternal.startManifestSync(requireContext(), false, true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so sync events only reach the fragment
        // while its view exists.
        TickeosLibraryInternal.addProductSyncListener(this);
        if (BaseHttpService.isRunning(requireContext(), ManifestSyncService.TAG)) {
            // The catalog is being synced: show the progress and load once the sync has ended.
            new ShowProgressRunnable(this, R.string.dialog_progress_wait_products).run();
            // The gate's result is posted to the main looper, so loadCategories runs on the UI
            // thread whichever thread reports it.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Checks ManifestSyncStatus up to MAX_SYNC_POLLS times. timedOut is not looked at, so
            // the categories load whether the sync ended or the checks ran out.
            new ManifestSyncGate().pollManifestSyncStatus(new ManifestSyncStatus(), MAX_SYNC_POLLS,
                    new ManifestSyncGate.ManifestSyncResultListener() {
                        @Override
                        public void onResult(boolean timedOut) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadCategories();
                                }
                            });
                        }
                    });
        } else {
            loadCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a paused list does not take back presses.
        if (getActivity() instanceof TickeosActivity) {
            ((TickeosActivity) getActivity()).setBackInterceptor(categoryBack);
        }
    }

    @Override
    public void onPause() {
        if (getActivity() instanceof TickeosActivity) {
            ((TickeosActivity) getActivity()).clearBackInterceptor(categoryBack);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        TickeosLibraryInternal.removeProductSyncListener(this);
        // The pending load is cancelled together with the view it would fill.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.headline_product);
    }

    private void loadCategories() {
        // A gate result or sync event can arrive after the fragment is detached. getContext is
        // then null and nothing loads.
        if (getContext() == null) {
            return;
        }
        // Only one load is kept at a time; a new request cancels the older task.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadCategoriesTask(this, requireContext());
        loadTask.execute();
    }

    @Override
    public void onLoadStarted() {
        updateProgressBar(true, getString(R.string.dialog_progress_wait_products));
    }

    @Override
    public void onLoadFinished(List<ListItem> listItems) {
        updateProgressBar(false, null);
        swipeRefreshLayout.setRefreshing(false);
        contentView.setVisibility(View.VISIBLE);
        tree = listItems;
        // Opened categories are dropped because the new tree may no longer contain them.
        openCategories.clear();
        // A category handed over by the caller (e.g. the dashboard) is opened at once.
        String categoryJson = initArguments().getString(TickeosLibrary.DATA_PRODUCT_CATEGORY);
        // This runs after every finished load, so after each sync the list returns to the
        // argument's category rather than the one last browsed.
        if (categoryJson != null) {
            Category category = GsonProvider.getGson().fromJson(categoryJson, Category.class);
            // The passed category opens only if it is a direct group of the new tree's top level;
            // otherwise the top level is shown.
            if (findGroup(tree, category) != null) {
                openCategories.add(category);
            }
        }
        showItems();
    }

    @Override
    public void onProductSyncFinished() {
        loadCategories();
    }

    @Override
    public void onProductSyncFailed(int statusCode) {
        // Only the spinner is stopped; the list keeps what it showed before.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens a category below the shown one. With null, the list goes back to the top of the tree
     * when reset is true.
     */
    public void showCategory(Category category, boolean reset) {
        if (category == null) {
            // With reset false, a null category changes nothing.
            if (reset) {
                openCategories.clear();
                adapter.setAnimateFromLeft(true);
                showItems();
            }
            return;
        }
        // Nothing checks that the category exists under the current level. If it doesn't,
        // currentItems returns an empty list.
        openCategories.add(category);
        adapter.setAnimateFromLeft(false);
        showItems();
    }

    /**
     * Descends one level per opened category. For example, with [A, B] open it returns the items
     * of group B inside group A. A group that is not found gives an empty list for that level and
     * for every level below it.
     */
    private List<ListItem> currentItems() {
        List<ListItem> items = tree;
        for (Category category : openCategories) {
            CategoryGroup group = findGroup(items, category);
            items = group != null ? group.getItems() : new ArrayList<ListItem>();
        }
        return items;
    }

    private void showItems() {
        // A copy is passed, so the adapter does not hold the tree's own list for this level.
        adapter.setItems(new ArrayList<>(currentItems()));
        if (openCategories.isEmpty()) {
            // The header fades only when it is visible, so showing the top level again does not
            // restart the animation.
            if (headerView.getVisibility() == View.VISIBLE) {
                android.view.animation.Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.haf_fade_out);
                animation.setAnimationListener(new HideViewsAnimationListener(this));
                headerView.startAnimation(animation);
            }
        } else {
            Category category = openCategories.get(openCategories.size() - 1);
            headerView.setVisibility(View.VISIBLE);
            headerTitleView.setVisibility(View.VISIBLE);
            headerTitleView.setText(category.getName());
            // A null or empty description hides the subtitle.
            boolean hasDescription = category.getDescription() != null && !category.getDescription().isEmpty();
            headerSubtitleView.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
            headerSubtitleView.setText(category.getDescription());
        }
    }

    /**
     * Matches on category identifier rather than the Category object, because a category parsed
     * from the arguments' JSON is a new instance. Only direct items are searched, and the first
     * match wins.
     */
    private static CategoryGroup findGroup(List<ListItem> items, Category category) {
        for (ListItem item : items) {
            if (item instanceof CategoryGroup && ((CategoryGroup) item).getCategory().getCategoryIdentifier()
                    .equals(category.getCategoryIdentifier())) {
                return (CategoryGroup) item;
            }
        }
        return null;
    }

    /**
     * Accessors for code outside the fragment. They return null before onCreateView has run.
     */
    public static View getContentView(ProductListFragment fragment) {
        return fragment.contentView;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(ProductListFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    public static View getHeaderView(ProductListFragment fragment) {
        return fragment.headerView;
    }

    public static TextView getHeaderTitleView(ProductListFragment fragment) {
        return fragment.headerTitleView;
    }

    public static TextView getHeaderSubtitleView(ProductListFragment fragment) {
        return fragment.headerSubtitleView;
    }

    /**
     * Tells the ManifestSyncGate whether the catalog sync is still running.
     */
    public class ManifestSyncStatus implements ManifestSyncStatusAccessor {
        /**
         * Reports false when the fragment has no context, as well as when no ManifestSyncService
         * run is found.
         */
        public boolean isSyncRunning() {
            return getContext() != null && BaseHttpService.isRunning(getContext(), ManifestSyncService.TAG);
        }
    }
}
