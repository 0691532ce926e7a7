/*
 * Builds the tree of nodes a RecyclerView uses to show tariff results, and creates and binds the
 * view for each kind of node. The constructor reshapes the incoming groups according to the list
 * mode. It then calls rebuildItems, which turns each group that still has entries after filtering
 * into a fare-set node. That node holds the entries, an optional remark and group message
 * sections, and is followed by a footer spacer, while list-wide message sections and an optional
 * filter bar wrap the whole list. The tree is hung under rootItem, and the two comparison
 * overrides match nodes by view type, parent chain and position. Changes to filter, simpleLayout
 * or noResultsMessage only show up after the next rebuildItems call.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.HafaslibUtils;
import de.talnolor.utils.ViewUtils;

import app.data.ConnectionMessage;
import app.data.MessageContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.connection.details.BaseListAdapter;
import app.connection.details.FilteredListAdapter;
import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.TreeAdapter;
import styles.StyleSheetRegistry;
import filter.TariffFilter;
import listener.CaptionClickListener;
import listeners.ListItemClickListener;

/**
 * Adapter which displays a {@link TariffData.TariffResult} with {@link TariffEntryView}s.
 */
public class TariffListAdapter extends TreeAdapter {

    /**
     * Node with an index that isSameItem compares, together with the parent chain, to match nodes
     * across rebuilds.
     */
    public class IndexedItem extends TreeNode {
        /**
         * Position of the item, used to tell items of the same type apart.
         */
        public final int position;

        public IndexedItem(int viewType, @Nullable Object data, int position) {
            super(viewType, data);
            this.position = position;
        }
    }

    /**
     * Class representing one {@link TariffData.TariffItem}.
     */
    public class EntryItem extends IndexedItem {

        /**
         * The position is the entry's index in its group's item list before filtering, so it stays
         * the same when the filter hides other entries.
         */
        public EntryItem(TariffData.TariffItem item, int position) {
            super(VIEW_TYPE_ENTRY, item, position);
        }
    }

    /**
     * Class representing one fare set.
     */
    public class FareSetItem extends IndexedItem {

        /**
         * The position is the group's index in groups.
         */
        public FareSetItem(TariffData.TariffGroup fareSet, int position) {
            super(VIEW_TYPE_FARE_SET, fareSet, position);
        }
    }

    /**
     * Carries no position, so isSameItem treats two distinct remark nodes as different items.
     */
    public class RemarkItem extends TreeNode {

        public RemarkItem(String remark) {
            super(VIEW_TYPE_REMARK, remark);
        }
    }

    public class MessageItem extends IndexedItem {

        /**
         * The position passed in is the section priority (0, 1 or 2), which keeps a header and
         * footer section under the same parent apart. attachTop selects the group-level view type
         * over the list-wide one, and onCreateViewHolder picks a layout from that type.
         */
        public MessageItem(BaseListAdapter messageAdapter, int position, boolean attachTop) {
            super(attachTop ? VIEW_TYPE_ITEM_MESSAGE_TOP : VIEW_TYPE_MESSAGE, messageAdapter, position);
        }
    }

    public class FooterItem extends IndexedItem {

        /**
         * The position is the index of the group whose fare set this spacer follows.
         */
        public FooterItem(int position) {
            super(VIEW_TYPE_FOOTER, null, position);
        }
    }


    /**
     * Each node kind has its own view type. Type 0 is used only by rootItem and falls to the
     * default branch of onCreateViewHolder.
     */
    private static final int VIEW_TYPE_MESSAGE        = 1;
    private static final int VIEW_TYPE_FARE_SET       = 2;
    private static final int VIEW_TYPE_ITEM_MESSAGE_TOP = 3;
    private static final int VIEW_TYPE_ENTRY          = 4;
    private static final int VIEW_TYPE_REMARK         = 5;
    private static final int VIEW_TYPE_FOOTER         = 6;
    private static final int VIEW_TYPE_FILTER_BAR     = 7;
    private static final int VIEW_TYPE_NO_FILTER_RESULTS = 8;

    public final Context context;
    /**
     * Either results.groups itself, a single merged group in UNGROUPED mode, or an empty list when
     * there are no results.
     */
    public final List<TariffData.TariffGroup> groups;
    public final MessageContainer messages;
    public final LayoutInflater inflater;
    /**
     * Invisible root whose children are replaced on every rebuildItems call.
     */
    public final TreeNode rootItem = new TreeNode(0, null);
    public final boolean showMessages;

    public final TariffEntryView.TariffClickListener entryClickListener;

    /**
     * Set by rebuildItems; true only when at least one fare set survived filtering.
     */
    public boolean hasItems;

    public final boolean autoExpandFirst;
    public final boolean expandable;
    /**
     * Read from MainConfig once in the constructor. When true, group descriptions appear in the
     * caption instead of as remark rows, and the filter bar can be shown.
     */
    public boolean simpleLayout;

    @Nullable
    public
    TariffFilter filter;

    /**
     * Shown by the no-results row; when null, the row falls back to the default no-filter-results
     * string.
     */
    public String noResultsMessage;

    public TariffListAdapter(Context context,
                             @Nullable TariffData.TariffResult results,
                             MessageContainer messages,
                             boolean showMessages,
                             @Nullable TariffFilter filter,
                             TariffEntryView.TariffClickListener entryClickListener,
                             MainConfig.TariffListMode tariffListMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // With no results the list is empty, so rebuildItems produces only the no-results node.
        if (results == null) {
            this.groups = new ArrayList<>();
        }
        else if (tariffListMode == MainConfig.TariffListMode.UNGROUPED) {
            // Merges every group's items and messages into one new group. Entry positions then
            // index into the merged list; for example, the first item of a second group that
            // follows a three-item group gets position 3.
            ArrayList<TariffData.TariffItem> allItems = new ArrayList<>();
            ArrayList<ConnectionMessage> allMessages = new ArrayList<>();
            for (TariffData.TariffGroup group : results.groups) {
                allItems.addAll(group.items);
                for (ConnectionMessage message : HafaslibUtils.messages(group)) {
                    allMessages.add(message);
                }
            }
            this.groups = Collections.<TariffData.TariffGroup>singletonList(new TariffData.TariffGroup(null, null, allItems, null, allMessages));
        }
        else {
            this.groups = results.groups;
        }

        this.messages = messages;
        this.showMessages = showMessages;
        this.filter = filter;
        this.entryClickListener = entryClickListener;
        // AUTO_EXPAND_FIRST also makes the list expandable, so its groups get an expand indicator
        // and a click listener.
        this.autoExpandFirst = tariffListMode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
        this.expandable = tariffListMode == MainConfig.TariffListMode.EXPANDABLE || autoExpandFirst;
        this.simpleLayout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE;

        setRoot(rootItem, false);

        // Must run last, because it reads groups, filter, flags and messages, which are all
        // assigned above.
        rebuildItems();
    }

    @Override
    public boolean hasSameContent(@NonNull TreeNode firstItem, @NonNull TreeNode secondItem) {
        // we assume that if items are not the same, there is a change in them
        // (except for FareSetItems, which can be opened/closed)
        if (firstItem.viewType == VIEW_TYPE_NO_FILTER_RESULTS) {
            // The no-results node is compared with equals.
            return firstItem.equals(secondItem);
        }
        // Apart from the no-results node, only fare sets can report changed content, and only when
        // their expanded state differs. Every other pair counts as having the same content.
        return !(firstItem instanceof FareSetItem) || firstItem.expanded == secondItem.expanded;
    }

    @Override
    public boolean isSameItem(@NonNull TreeNode firstItem, @NonNull TreeNode secondItem) {
        boolean sameItem = true;
        // The same instance is always the same item, which also ends the parent recursion once
        // both chains reach rootItem.
        if (firstItem == secondItem) {
            return true;
        }

        if (firstItem.viewType != secondItem.viewType) {
            return false;
        }

        // A filter bar or no-results node matches any node of its own type, since a tree holds at
        // most one of each.
        if (firstItem.viewType != VIEW_TYPE_NO_FILTER_RESULTS && firstItem.viewType != VIEW_TYPE_FILTER_BAR) {
            if (firstItem.parent != null) {
                // Walks up the parents, so for example entry 3 of fare set 1 matches the new entry
                // 3 only if the new parent is also fare set 1.
                sameItem = isSameItem(firstItem.parent, secondItem.parent);
            }

            if (sameItem && firstItem instanceof IndexedItem && secondItem instanceof IndexedItem) {
                sameItem = ((IndexedItem) firstItem).position == ((IndexedItem) secondItem).position;
            } else {
                // Reached when the parents differ or when either node has no position, such as a
                // remark. These nodes never match unless they are the same instance.
                sameItem = false;
            }
        }
        return sameItem;
    }

    /**
     * Adds a list adapter containing messages to a list, positions it at the start or end. The
     * message adapter is a {@link ConnectionMessageViewProvider} created from a {@link MessageContainer}
     * using the sheet {@code sheetName}.
     *
     * @param nodes - list to which the message section should be added
     * @param messages - messages to build the adapter from
     * @param sheetName - name of the stylesheet
     * @param priority - the messages priority, 0 places the section at the start, any other value at the end
     * @param attachTop - whether the messages should be placed before the list
     */
    public final void addMessageSection(@NonNull List<TreeNode> nodes,
                                        @NonNull MessageContainer messages,
                                        String sheetName,
                                        int priority,
                                        boolean attachTop) {

        // The section is built only when messages are enabled and a container was given. A
        // TariffGroup can also be passed here as the container.
        FilteredListAdapter messageAdapter = null;
        if (showMessages && messages != null) {
            StyleSheetRegistry styleRegistry = StyleSheetRegistry.getInstance(context);
            messageAdapter = new ConnectionMessageViewProvider<>(context,
                    styleRegistry.styleSheets.get(sheetName), messages);
            // An adapter with no rows is dropped, so no empty message section is added.
            if (messageAdapter.getCount() <= 0) {
                messageAdapter = null;
            }
        }

        if (messageAdapter == null) {
            return;
        }

        // Priority 0 inserts at the front and any other value appends. For the list-wide calls
        // this gives the header first, then the content, then the two footers in call order.
        nodes.add(priority == 0 ? 0 : nodes.size(), new MessageItem(messageAdapter, priority, attachTop));
    }

    /**
     * Rebuilds the list items.
     */
    public void rebuildItems() {
        LinkedList<TreeNode> items = new LinkedList<>();
        // Marks the first group that actually yields a fare set, which may not be group 0 once
        // earlier groups are filtered empty.
        boolean first = true;

        for (int gi = 0;  gi < groups.size(); ++gi) {
            TariffData.TariffGroup group = groups.get(gi);
            LinkedList<TreeNode> subItems = new LinkedList<>();

            List<TariffData.TariffItem> entries = group.items;
            for (int i = 0; i < entries.size(); ++i) {
                // Example: with a selection of a fare class "1", an entry listing classes [2] is
                // hidden, an entry listing [1, 2] is kept, and an entry with no class values is
                // kept.
                if (filter != null) {
                    // an entry is hidden if it has values for a filtered attribute, but not the selected one
                    boolean matches = true;
                    for (Map.Entry<String, String> selection : filter.selections.entrySet()) {
                        List<String> values = entries.get(i).attributes.get(selection.getKey());
                        if (values != null && !values.isEmpty() && !values.contains(selection.getValue())) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }

                // Stores the unfiltered index i as the position, not the entry's place in
                // subItems.
                subItems.add(new EntryItem(entries.get(i), i));
            }

            // add section header/footer items only when this group has items
            if (!subItems.isEmpty()) {
                if (!simpleLayout && group.description != null) {
                    // Inserted before the message sections, so the group's header messages
                    // (priority 0) end up above the remark.
                    subItems.add(0, new RemarkItem(group.description));
                }

                addMessageSection(subItems, group, "TariffDetailsFareSetHeader", 0, true);
                addMessageSection(subItems, group, "TariffDetailsFareSetFooter", 1, true);
            }

            // A group whose entries were all filtered out adds neither a fare set nor a footer.
            boolean addFareSet = !subItems.isEmpty();
            if (addFareSet) {
                TreeNode fareSetItem = new FareSetItem(group, gi);
                fareSetItem.setChildren(subItems);
                // Because && binds tighter than ||, a group starts expanded in three cases: it is
                // the first fare set in auto-expand mode, the list is not expandable, or the group
                // has no caption to click. For example, in EXPANDABLE mode a group captioned "Zone
                // A" starts collapsed.
                fareSetItem.setExpanded(first && autoExpandFirst || !expandable || TextUtils.isEmpty(group.caption));
                items.add(fareSetItem);

                // A spacer follows every fare set; its padding layout depends on the layout mode.
                items.add(new FooterItem(gi));
                first = false;
            }
        }

        // Computed before the list-wide messages and filter bar are added, so these alone never
        // count as having items.
        hasItems = !items.isEmpty();

        if (!hasItems) {
            items.add(new TreeNode(VIEW_TYPE_NO_FILTER_RESULTS, noResultsMessage));
        }
        else {
            addMessageSection(items, messages, "TariffDetailsBoxHeader", 0, false);
            addMessageSection(items, messages, "TariffDetailsBoxFooter", 1, false);
            addMessageSection(items, messages, "TariffDetailsFooter", 2, false);

            // only show a filter view when a filter is set and the simple layout is used
            if (filter != null && simpleLayout) {
                items.add(0, new TreeNode(VIEW_TYPE_FILTER_BAR, null));
            }
        }

        rootItem.setChildren(items);
    }

    /**
     * Shows one message section by handing its adapter to a nested CustomListView.
     */
    public class MessagesViewHolder extends NodeViewHolder {

        public CustomListView messageList;

        public MessagesViewHolder(@NonNull View itemView) {
            super(itemView);

            messageList = itemView.findViewById(de.talnolor.common.R.id.message_list);
        }

        @Override
        public void bind(@NonNull TreeNode node) {
            // Each bind method returns early when given a node of another class, leaving the
            // holder unchanged.
            if (!(node instanceof MessageItem)) {
                return;
            }
            MessageItem item = (MessageItem) node;
            messageList.setAdapter((BaseListAdapter) item.data);

            // A new click listener is set on every bind.
            messageList.setOnItemClickListener(new ListItemClickListener(context));
        }
    }

    public class CaptionViewHolder extends NodeViewHolder {

        public static final int defaultIndex = 0;

        public TariffCaptionView captionView;
        public ImageView         expandIndicator;

        public CaptionViewHolder(@NonNull View itemView) {
            super(itemView);

            // The item view is the TariffCaptionView created in onCreateViewHolder, so the cast
            // holds for the fare-set view type.
            captionView = (TariffCaptionView) itemView;
            expandIndicator = itemView.findViewById(de.talnolor.common.R.id.image_tariffgroup_expand_indicator);
        }

        @Override
        public void bind(@NonNull TreeNode node) {
            if (!(node instanceof FareSetItem)) {
                return;
            }

            TariffData.TariffGroup group = (TariffData.TariffGroup) node.data;

            captionView.setCaptionText(group.caption);
            captionView.setIcon(group.icon);
            // In simple layout no remark row is built, so the group description is shown in the
            // caption view instead.
            if (simpleLayout) {
                captionView.setTextDescription(group.description);
                ViewUtils.setVisible(captionView.descriptionView, true);
                ViewUtils.setVisible(captionView.detailView, true);
            }

            // Only expandable lists update the indicator and make the caption clickable.
            if (expandable) {
                updateExpandIndicator(expandIndicator, node.expanded);

                captionView.setOnClickListener(new CaptionClickListener(this));
            }

            captionView.setMessages(group);
        }

        /**
         * Null-safe. When expanded, it sets the collapse icon and the hide description; otherwise
         * it sets the expand icon and the show description.
         */
        public final void updateExpandIndicator(ImageView indicatorImageView, boolean expanded) {
            if (indicatorImageView == null) {
                return;
            }

            indicatorImageView.setVisibility(View.VISIBLE);
            indicatorImageView.setContentDescription(expanded
                ? indicatorImageView.getContext().getString(de.talnolor.common.R.string.haf_descr_information_hide)
                : indicatorImageView.getContext().getString(de.talnolor.common.R.string.haf_descr_information_show));
            indicatorImageView.setImageResource(expanded ? R.drawable.haf_ic_collapse : de.talnolor.common.R.drawable.haf_ic_expand);
        }
    }

    public class EntryViewHolder extends NodeViewHolder {

        public TariffEntryView entryView;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);

            entryView = (TariffEntryView) itemView;
        }

        @Override
        public void bind(@NonNull TreeNode node) {
            if (!(node instanceof EntryItem)) {
                return;
            }

            TariffData.TariffItem item = (TariffData.TariffItem) node.data;

            entryView.setTariffDefinition(item, true);
            // One listener handles both tariff clicks and additional-info clicks.
            entryView.setTariffClickListener(entryClickListener);
            entryView.setAdditionalInfoClickListener(entryClickListener);
        }
    }

    public class RemarkViewHolder extends NodeViewHolder {

        public TextView captionText;

        public RemarkViewHolder(@NonNull View itemView) {
            super(itemView);

            captionText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_caption);
        }

        @Override
        public void bind(@NonNull TreeNode node) {
            if (!(node instanceof RemarkItem)) {
                return;
            }

            // The remark style is applied again on every bind.
            ViewUtils.setTextAppearance(captionText, R.style.HaCon_Text_Tariff_Remark);

            captionText.setText((String) node.data);
        }
    }

    public class NoResultsViewHolder extends NodeViewHolder {

        public TextView errorText;

        public NoResultsViewHolder(@NonNull View itemView) {
            super(itemView);

            this.errorText = itemView.findViewById(de.talnolor.common.R.id.text_tariff_error_text);
        }

        @Override
        public void bind(@NonNull TreeNode node) {
            // When noResultsMessage was null, the default no-filter-results string is shown.
            if(node.data != null) {
                this.errorText.setText(node.data.toString());
            } else {
                this.errorText.setText(de.talnolor.common.R.string.haf_tariff_no_filter_results);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removes item animations, so a rebuilt tree is shown without animated changes.
        recyclerView.setItemAnimator(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case VIEW_TYPE_FARE_SET:
                TariffCaptionView captionView = new TariffCaptionView(context);
                return new CaptionViewHolder(captionView);

            case VIEW_TYPE_MESSAGE:
            case VIEW_TYPE_ITEM_MESSAGE_TOP:
                // List-wide sections use the plain messages layout. Group sections choose a simple
                // or standard layout by reading MainConfig directly, not the simpleLayout field.
                int viewLayout = viewType == VIEW_TYPE_MESSAGE
                    ? R.layout.haf_tariff_messages
                    : MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? R.layout.haf_tariff_group_messages_simple
                        : R.layout.haf_tariff_group_messages;

                view = inflater.inflate(viewLayout, parent, false);
                return new MessagesViewHolder(view);

            case VIEW_TYPE_ENTRY:
                // Simple layout uses the SimpleTariffEntryView subclass, so EntryViewHolder's cast
                // still holds.
                TariffEntryView entryView = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? new SimpleTariffEntryView(context) : new TariffEntryView(context);
                return new EntryViewHolder(entryView);

            case VIEW_TYPE_REMARK:
                view = inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false);
                return new RemarkViewHolder(view);

            case VIEW_TYPE_FOOTER:
                int paddingLayout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? R.layout.haf_view_tariff_padding_simple
                        : R.layout.haf_view_tariff_padding;
                view = inflater.inflate(paddingLayout, parent, false);
                return new NodeViewHolder(view);

            case VIEW_TYPE_FILTER_BAR:
                view = inflater.inflate(R.layout.haf_view_tariff_list_header, parent, false);
                return new NodeViewHolder(view);

            case VIEW_TYPE_NO_FILTER_RESULTS:
                view = inflater.inflate(R.layout.haf_view_tariff_list_no_results, parent, false);
                return new NoResultsViewHolder(view);

            // Covers the root type 0 and any unknown type with an empty view.
            default:
                view = new View(context);
                return new NodeViewHolder(view);
        }
    }
}
