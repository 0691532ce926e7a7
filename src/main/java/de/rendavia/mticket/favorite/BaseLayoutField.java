/*
 * A parcelable description of one layout field: type, plain and HTML label, description, name,
 * request block, role, and a Gson JsonObject, content, that holds further options. Several
 * accessors read options out of content: ticket_role, the type of visibleif and changeableif, and
 * subproduct_list, which getSubproductList turns into ProductIdentifier values with Gson. The
 * Parcel constructor reads the string fields in the order writeToParcel wrote them, then content
 * through JsonParcelUtils. The value field is not written to the parcel.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import builders.StringBuilders;
import textutil.MessageBuilder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.JsonParcelUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseLayoutField extends BaseModel implements Parcelable {

    private String type;
    private String label;
    private String label_html;
    private String description;
    private String name;
    private String request_block;
    private String role;
    /**
     * Starts as an empty object, so the option lookups work on a field built with the no-argument
     * constructor.
     */
    private JsonObject content = new JsonObject();
    /**
     * Not part of writeToParcel, so it does not survive a parcel round trip.
     */
    private Object value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Nullable
    public String getLabel() {
        return this.label;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getRequestBlock() {
        return this.request_block;
    }

    public String getRole() {
        return this.role;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getTicketRole() {
        // Only a JSON primitive is returned, in its string form: a number 3 gives "3", while an
        // object or array under ticket_role gives null.
        JsonElement element = content.get("ticket_role");
        if (GsonProvider.isJsonNull(element) || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }

    @Nullable
    public String getType() {
        return this.type;
    }

    /**
     * Returns the 'type' of the option 'visibleif' if it's set.
     *
     * @return the type of 'visibleif' if it's set, or null otherwise.
     */
    @Nullable
    public String getVisibleIfType() {
        // The visibleif option is read as a JSON object, and its "type" member is returned as a
        // string.
        JsonObject visibleOrChangeableJsonObject = content.getAsJsonObject("visibleif");
        if (GsonProvider.isJsonNull(visibleOrChangeableJsonObject)) {
            return null;
        }
        final JsonElement visibleOrChangeableType = visibleOrChangeableJsonObject.get("type");
        // An object without a "type" member gives null.
        return visibleOrChangeableType != null ? visibleOrChangeableType.getAsString() : null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @NonNull
    @Override
    public String toString() {
        final String ret;
        // Label comes first, then name, then type: with label null and name "zone" the text is
        // "BaseLayoutField (zone", which MessageBuilder.build then joins with ")".
        if (label != null) {
            ret = StringBuilders.create("BaseLayoutField (").append(label).toString();
        } else if (name != null) {
            ret = StringBuilders.create("BaseLayoutField (").append(name).toString();
        } else {
            ret = StringBuilders.create("BaseLayoutField (").append(type).toString();
        }
        return MessageBuilder.build(ret, ")");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor; content goes
        // last, through JsonParcelUtils.
        dest.writeString(this.type);
        dest.writeString(this.label);
        dest.writeString(this.label_html);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.request_block);
        dest.writeString(this.role);
        JsonParcelUtils.writeJsonElement(content, dest);
    }

    public BaseLayoutField() {
    }

    private BaseLayoutField(Parcel in) {
        this.type = in.readString();
        this.label = in.readString();
        this.label_html = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.request_block = in.readString();
        this.role = in.readString();
        // The element is converted with getAsJsonObject, which only works because writeToParcel
        // always writes content, a JsonObject, at this position.
        content = JsonParcelUtils.readJsonElement(in).getAsJsonObject();
    }

    public static final Creator<BaseLayoutField> CREATOR = new Creator<BaseLayoutField>() {
        @Override
        public BaseLayoutField createFromParcel(Parcel source) {
            return new BaseLayoutField(source);
        }

        @Override
        public BaseLayoutField[] newArray(int size) {
            return new BaseLayoutField[size];
        }
    };

    public void setRequestBlock(String requestBlock) {
        this.request_block = requestBlock;
    }

    @Nullable
    public String getLabelHtml() {
        return this.label_html;
    }

    /**
     * Checks if the option 'label_html' is set and is graphic.
     *
     * @return true if it's graphic, false otherwise
     * @see TextUtils#isGraphic(CharSequence)
     */
    public boolean hasLabelHtml() {
        return label_html != null && TextUtils.isGraphic(label_html);
    }

    @NonNull
    public JsonObject getContent() {
        return content;
    }

    public void setContent(@NonNull JsonObject content) {
        this.content = content;
    }

    public boolean isSubproduct() {
        // Type must be non-null here, and both conditions must hold: type "subproduct" with no
        // subproduct_list key gives false.
        return type.equals("subproduct") && content.has("subproduct_list");
    }

    /**
     * Extracts the subproduct list from the content map, if possible.
     *
     * @return the extracted list of subproducts, or an empty list if none found
     */
    @NonNull
    public List<ProductIdentifier> getSubproductList() {
        // Each array element is treated as an object, and every value in it becomes a
        // ProductIdentifier whatever its key. For example, [{"a":{..},"b":{..}},{"c":{..}}] gives
        // three identifiers, in array order and then entry order.
        List<ProductIdentifier> retList = new ArrayList<ProductIdentifier>();

        // A missing key or a value that is not an array gives an empty list, never null.
        if (!content.has("subproduct_list")) {
            return retList;
        }

        if (!content.get("subproduct_list").isJsonArray()) {
            return retList;
        }

        for (JsonElement itJchoice : content.get("subproduct_list").getAsJsonArray()) {
            // Each element must be a JSON object, because Gson's getAsJsonObject throws for any
            // other kind of element.
            for (Map.Entry<String, JsonElement> itKV : itJchoice.getAsJsonObject().entrySet()) {
                retList.add(GsonProvider.getGson().fromJson(itKV.getValue(), ProductIdentifier.class));
            }
        }

        return retList;
    }

    /**
     * Returns the 'changeableif' option type if it's set, or null otherwise.
     *
     * @return the type of 'changeableif' or null if not set/existing
     */
    @Nullable
    public String getChangeableIfType() {
        // Works the same way as getVisibleIfType, but on the changeableif option.
        final JsonObject changeableIfJsonObject = content.getAsJsonObject("changeableif");
        if (GsonProvider.isJsonNull(changeableIfJsonObject)) {
            return null;
        }
        final JsonElement changeableIfType = changeableIfJsonObject.get("type");
        return changeableIfType == null ? null : changeableIfType.getAsString();
    }

}
