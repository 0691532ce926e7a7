/*
 * Cart product that also carries a raw JSON object of season ticket settings, from which only the
 * season ticket name is read. Parceling writes the CartProduct fields first and the JSON element
 * after them. The Parcel constructor reads them back in the same order, so both sides must stay
 * aligned.
 */
package de.rendavia.mticket.seasonticket;

import android.os.Parcel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.cart.CartProduct;

public class SeasonTicketConfig extends CartProduct
{
    private JsonObject season_ticket;

    public SeasonTicketConfig(Parcel in)
    {
        super(in);
        season_ticket = GsonProvider.asJsonObject(AppUtils.readJsonElement(in));
    }

    public String getSeasonTicketName()
    {
        // Returns an empty string when the object is absent, lacks the key, or holds a
        // non-primitive value such as an object, an array or JSON null. A number such as 42 comes
        // back as "42".
        if (season_ticket != null && season_ticket.has("season_ticket_name"))
        {
            JsonElement element = season_ticket.get("season_ticket_name");
            if (element.isJsonPrimitive())
            {
                return element.getAsString();
            }
        }
        return "";
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("SeasonTicketConfig:");
        // Appends the JSON that the shared Gson instance produces for this whole object.
        builder.append(GsonProvider.getGson().toJson(this));

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        AppUtils.writeJsonElement(season_ticket, dest);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<SeasonTicketConfig> CREATOR = new Creator<SeasonTicketConfig>()
    {
        @Override
        public SeasonTicketConfig createFromParcel(Parcel in)
        {
            return new SeasonTicketConfig(in);
        }

        @Override
        public SeasonTicketConfig[] newArray(int size)
        {
            return new SeasonTicketConfig[size];
        }
    };
}
