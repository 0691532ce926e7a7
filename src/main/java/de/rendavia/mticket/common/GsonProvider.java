/*
 * Holds one shared Gson instance set up with the app's custom serializers and deserializers, plus
 * two helpers that tolerate null JSON elements. The instance is built once when the class loads,
 * and getGson returns that same object, so all callers share one configuration. Dates are read
 * with the pattern yyyy-MM-dd HH:mm:ss.
 */
package de.rendavia.mticket.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.data.ParamMap;
import de.rendavia.mticket.data.extra.ExtraValue;
import de.rendavia.mticket.data.payment.method.AppInfo;
import de.rendavia.mticket.data.payment.method.WalletPayment;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.model.favorite.catalog.api.CatalogEntry;
import de.rendavia.mticket.data.source.SourceInfo;
import de.rendavia.mticket.data.source.SourceInfoAdapter;
import de.rendavia.mticket.json.adapters.CategoryListDeserializer;
import de.rendavia.mticket.json.adapters.CategoryListSerializer;
import de.rendavia.mticket.json.adapters.CategoryOrProductDeserializer;
import de.rendavia.mticket.json.adapters.DateDeserializer;
import de.rendavia.mticket.json.adapters.DateOrSubproductDeserializer;
import de.rendavia.mticket.json.adapters.DynamicMapDeserializer;
import de.rendavia.mticket.json.adapters.ElementTypeAdapter;
import de.rendavia.mticket.json.adapters.IntegerSerializer;
import de.rendavia.mticket.json.adapters.ItemGroupAdapter;
import de.rendavia.mticket.json.adapters.PaymentMethodDeserializer;
import de.rendavia.mticket.json.adapters.ProductActionAdapter;
import de.rendavia.mticket.json.adapters.ProductResponseDeserializer;
import de.rendavia.mticket.json.adapters.SourceSerializer;
import de.rendavia.mticket.json.adapters.StorageResponseDeserializer;
import de.rendavia.mticket.json.adapters.TicketHeaderAdapter;
import de.rendavia.mticket.json.adapters.TicketSourceDeserializer;
import de.rendavia.mticket.json.adapters.WalletDeserializer;
import de.rendavia.mticket.model.storage.StorageResult;
import de.rendavia.mticket.model.ticket.TicketElement;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;
import de.rendavia.mticket.request.statics.StaticProductData;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Provides the common gson instance
 */
public class GsonProvider {

	/**
	 * type of a list of {@link ListItem}
	 */
	public static Type listType = new TypeToken<List<ListItem>>() {
	}.getType();

	/**
	 * Gson consults later registrations first. An adapter that lacks a read or write side
	 * delegates that side to the next matching registration, so a serializer and a deserializer
	 * registered for the same type work together, as for ProductIdentifier and listType. Adapters
	 * registered under listType match only that exact List<ListItem> type, not other lists.
	 * disableHtmlEscaping makes characters such as < and = appear literally in the output instead
	 * of as unicode escapes.
	 */
	private static Gson gson = new GsonBuilder()
			.registerTypeAdapter(ParamMap.class, new DynamicMapDeserializer())
			.registerTypeAdapter(Integer.class, new IntegerSerializer())
			.registerTypeAdapter(Date.class, new DateDeserializer("yyyy-MM-dd HH:mm:ss"))
			.registerTypeAdapter(ExtraValue.class, new DateOrSubproductDeserializer())
			.registerTypeAdapter(TicketElement.class, new ElementTypeAdapter())
			.registerTypeAdapter(SourceInfo.class, new SourceInfoAdapter())
			.registerTypeAdapter(WalletPayment.class, new WalletDeserializer())
			.registerTypeAdapter(AppInfo.class, new PaymentMethodDeserializer())
			.registerTypeAdapter(ProductIdentifier.class, new TicketSourceDeserializer())
			.registerTypeAdapter(ProductIdentifier.class, new SourceSerializer())
			.registerTypeAdapter(CatalogEntry.class, new CategoryOrProductDeserializer())
			.registerTypeAdapter(StaticProductData.class, new ProductResponseDeserializer())
			.registerTypeAdapter(listType, new CategoryListDeserializer())
			.registerTypeAdapter(ListItem.class, new ItemGroupAdapter())
			.registerTypeAdapter(listType, new CategoryListSerializer())
			.registerTypeAdapter(TicketHeader.class, new TicketHeaderAdapter())
			.registerTypeAdapter(ProductTicketBase.class, new ProductActionAdapter())
			.registerTypeAdapter(StorageResult.class, new StorageResponseDeserializer())
			.disableHtmlEscaping()
			.create();

	/**
	 * Gson is thread-safe, so concurrent callers can share this instance without extra locking.
	 */
	public static Gson getGson() {
		return gson;
	}

	/**
	 * @return true if element is null or the json representation is null
	 */
	public static boolean isJsonNull(JsonElement element) {
		// Covers both a missing element (Java null) and an explicit JSON null literal.
		return (element == null || element.isJsonNull());
	}

	/**
	 * @return null if element is null or the json representation is null
	 * otherwise return the element as a {@link JsonObject}
	 */
	public static JsonObject asJsonObject(JsonElement element) {
		// Any non-null element that is not an object, such as an array or a primitive, makes
		// getAsJsonObject throw IllegalStateException.
		return isJsonNull(element) ? null : element.getAsJsonObject();
	}
}
