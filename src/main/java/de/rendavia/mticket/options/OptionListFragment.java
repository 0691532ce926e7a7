package de.rendavia.mticket.options;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.text.ResourceHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of options read from a raw JSON resource of the backend: an array of objects with
 * "label" and either "url" or "text". A tap opens the option's URL in the browser or shows its
 * text (HTML) as information.
 */
abstract class OptionListFragment extends ListFragment {

    private final List<String> urls = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    /**
     * Name of the raw resource holding the options.
     */
    abstract String getOptionsFilename();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        String filename = getOptionsFilename();
        int id = filename != null ? ResourceHelper.getResourceId(getResources(), filename, "raw") : 0;
        if (id != 0) {
            try (InputStream in = getResources().openRawResource(id)) {
                JsonArray options = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement element : options) {
                    JsonObject option = element.getAsJsonObject();
                    labels.add(option.has("label") ? option.get("label").getAsString() : "");
                    urls.add(option.has("url") ? option.get("url").getAsString() : null);
                    texts.add(option.has("text") ? option.get("text").getAsString() : null);
                }
            } catch (Exception e) {
                LogCat.e("OptionListFragment", "Options " + filename + " unreadable: " + e.getMessage());
            }
        }
        setRows(labels);
    }

    @Override
    public void onRowClicked(int position) {
        if (getActivity() instanceof TickeosActivity) {
            if (texts.get(position) != null) {
                ((TickeosActivity) getActivity()).showInformation(texts.get(position));
            } else {
                ((TickeosActivity) getActivity()).openLinkInBrowser(urls.get(position));
            }
        }
    }
}
