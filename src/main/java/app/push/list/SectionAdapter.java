/*
 * Renders a tree of sections as plain text rows: a Section node gives a bold heading, a node of
 * the add type gives its label, and any other node is taken as an entry holding a ProductViewItem.
 * Each row reaches its section through the node's parent and forwards taps to that section's
 * listener, while a heading calls toggle on itself. Entries also get a long tap that opens a popup
 * with three actions, each sent to the same listener with the entry's data.
 */
package app.push.list;

import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.TreeAdapter;
import app.lists.RecyclerScrollHelper;
import app.push.data.TripItem;
import app.reminder.ReminderItem;

import de.talnolor.common.R;

import java.util.AbstractList;
import java.util.List;

import products.ProductViewItem;

import rss.RssChannelWithItems;

/**
 * Shows the sections of the subscription list: headings, entries and add rows. A tap on a heading
 * opens or closes its section, a tap on an entry is its primary action, a long tap offers edit,
 * details and delete.
 */
public class SectionAdapter extends TreeAdapter<TreeAdapter.NodeViewHolder> {
    public final RecyclerScrollHelper.Callback scrollCallback;

    /** The data of the shown rows, by position. */
    public final List<Object> items = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            // This list holds no rows of its own: each call reads visibleNodes as it is now, so it
            // follows expanding and collapsing without being rebuilt.
            return visibleNodes.get(index).data;
        }

        @Override
        public int size() {
            return visibleNodes.size();
        }
    };

    public SectionAdapter(RecyclerScrollHelper.Callback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Padding is 16 density-independent pixels converted to pixels, and half that above and
        // below; at density 2 that is 32 px left and right and 16 px top and bottom.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == Section.VIEW_TYPE_SECTION) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Every view type uses the same holder; bind decides the content from the node.
        return new RowHolder(text);
    }

    /**
     * The text shown for an entry.
     */
    public static CharSequence describe(Object data) {
        // Trip items, reminders and news channels each get their own label; anything else falls
        // back to toString, and null gives an empty string.
        if (data instanceof TripItem) {
            return ((TripItem) data).getJourney().getPartDescription();
        } else if (data instanceof ReminderItem) {
            return ((ReminderItem) data).getTitle();
        } else if (data instanceof RssChannelWithItems) {
            return ((RssChannelWithItems) data).channel.getName();
        }
        return data != null ? data.toString() : "";
    }

    /**
     * Returns null when the node's parent is not a Section, which the tap handlers in bind treat
     * as nothing to notify.
     */
    public static Section<?> sectionOf(TreeNode node) {
        TreeNode parent = node.parent;
        return parent instanceof Section ? (Section<?>) parent : null;
    }

    public final class RowHolder extends NodeViewHolder {
        public final TextView text;

        public RowHolder(@NonNull TextView text) {
            super(text);
            this.text = text;
        }

        @Override
        public void bind(@NonNull final TreeNode node) {
            // Holders are reused across view types, so a long tap left from an earlier entry must
            // be removed; only the entry branch sets a new one, while every branch replaces the
            // click listener.
            text.setOnLongClickListener(null);
            if (node instanceof Section) {
                final Section<?> section = (Section<?>) node;
                text.setText(section.title);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        section.toggle();
                    }
                });
            } else if (node.viewType == Section.VIEW_TYPE_ADD) {
                final Section<?> section = sectionOf(node);
                text.setText((CharSequence) node.data);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (section != null) {
                            section.listener.onAddClick();
                        }
                    }
                });
            } else {
                final Section<?> section = sectionOf(node);
                final ProductViewItem item = (ProductViewItem) node.data;
                text.setText(describe(item.data));
                // Marks the row selected when its item is the one Section.setItems kept selected.
                text.setSelected(item.selected);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (section != null) {
                            section.listener.onPrimaryClick(item.data);
                        }
                    }
                });
                text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (section == null) {
                            return false;
                        }
                        showActions(v, section, item.data);
                        // Returning true consumes the long tap, so the primary click does not also
                        // fire.
                        return true;
                    }
                });
            }
        }
    }

    static void showActions(View anchor, final Section<?> section, final Object data) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(Menu.NONE, 1, 1, R.string.haf_text_push_messages);
        menu.getMenu().add(Menu.NONE, 2, 2, R.string.haf_push_action_details);
        menu.getMenu().add(Menu.NONE, 3, 3, R.string.haf_push_action_delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu ids 1 and 2 go to edit and details; id 3, and any other id, falls to the
                // default branch and deletes.
                switch (item.getItemId()) {
                    case 1:
                        section.listener.onEditClick(data);
                        return true;
                    case 2:
                        section.listener.onDetailsClick(data);
                        return true;
                    default:
                        section.listener.onDeleteClick(data);
                        return true;
                }
            }
        });
        menu.show();
    }
}
