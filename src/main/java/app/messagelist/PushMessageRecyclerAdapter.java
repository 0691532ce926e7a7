/*
 * Shows push messages in a list whose rows are built in code: each row is a vertical layout with
 * three text views for the formatted time, the title and the text of a Message. The items come
 * from the ResultListAdapter base through getItem. A tap on a row hands its Message to the
 * ItemActionListener, if one was given. Message can also be read from a JSON object and compares
 * by all four of its fields.
 */
package app.messagelist;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.json.JSONObject;

import results.ResultListAdapter;

/**
 * The messages sent for a push abo, newest first, each with its time, title and text.
 */
public class PushMessageRecyclerAdapter extends ResultListAdapter<PushMessageRecyclerAdapter.ViewHolder> {

    /**
     * Told when the user taps a message.
     */
    public interface ItemActionListener {
        void onItemAction(Object target);
    }

    /**
     * A push message as the push server sends it.
     */
    public static class Message {
        public final String id;
        public final String title;
        public final String text;
        public final long time;

        public Message(String id, String title, String text, long time) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.time = time;
        }

        /**
         * Missing fields give a null id, an empty title and text, and a time of 0.
         */
        public static Message fromJson(JSONObject json) {
            return new Message(json.optString("id", null), json.optString("title", ""), json.optString("text", ""),
                    json.optLong("time"));
        }

        /**
         * Two messages are equal only when id, title, text and time all match; null ids are
         * handled by Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Message)) {
                return false;
            }
            Message other = (Message) o;
            return Objects.equals(id, other.id) && Objects.equals(title, other.title)
                    && Objects.equals(text, other.text) && time == other.time;
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, so equal messages hash alike.
            return Objects.hash(id, title, text, time);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final TextView titleView;
        public final TextView textView;

        public ViewHolder(LinearLayout layout, TextView timeView, TextView titleView, TextView textView) {
            super(layout);
            this.timeView = timeView;
            this.titleView = titleView;
            this.textView = textView;
        }
    }

    public final ItemActionListener listener;

    public PushMessageRecyclerAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Turns 12 density-independent pixels into pixels, e.g. 12 * 2.0 = 24 px at density 2.0;
        // the cast drops the fraction, so 12 * 1.33 = 15.96 gives 15 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams are needed because the row is a direct child of the list: full
        // width, with the height of its texts.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView timeView = new TextView(parent.getContext());
        TextView titleView = new TextView(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        layout.addView(timeView);
        layout.addView(titleView);
        layout.addView(textView);
        return new ViewHolder(layout, timeView, titleView, textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast requires every item of the base adapter to be a Message.
        final Message message = (Message) getItem(position);
        // The time is taken as milliseconds, the unit DateUtils.formatDateTime expects, and is
        // shown with both date and time.
        holder.timeView.setText(DateUtils.formatDateTime(holder.itemView.getContext(), message.time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        holder.titleView.setText(message.title);
        holder.textView.setText(message.text);
        // A new listener is set on each bind, so a recycled row never keeps the message of its
        // earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored.
                if (listener != null) {
                    listener.onItemAction(message);
                }
            }
        });
    }
}
