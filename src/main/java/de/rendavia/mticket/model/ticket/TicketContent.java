package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The content of a ticket template: its header and the images it names, each as Base64 image
 * data under its key.
 */
public class TicketContent {

    private TicketHeader header;
    @SerializedName("image_map")
    private Map<String, String> imageMap;

    public TicketHeader getHeader() {
        return header;
    }

    public Map<String, String> getImageMap() {
        return imageMap;
    }
}
