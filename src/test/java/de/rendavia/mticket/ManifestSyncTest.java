/*
 * Drives the product sync that a host app triggers. syncProducts is followed by running the
 * enqueued ManifestSyncService job, and the test then reads what that job left: products in the
 * product table, and a category tree as JSON in the shared preferences under CATEGORIES_TREE. The
 * ResourceService job is run only after that, and one of its downloaded resources is opened by
 * name and read as UTF-8 text. The tree check ties the two stores together by resolving a tree
 * item's product identifier through ProductDao.
 */
package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.favorite.catalog.CategoryGroup;
import de.rendavia.mticket.data.favorite.catalog.ListItem;
import de.rendavia.mticket.data.favorite.catalog.ProductItem;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The product sync of the library API: catalog and category tree from the stand-in's static
 * (encrypted) files, then the resource download that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestSyncTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        // @After runs even when an assertion has failed, so this cleanup happens whichever step
        // stops the test.
        ShopTestSupport.clearShopState();
    }

    @Test
    public void productSyncStoresCatalogAndCategoryTreeThenTheResources() throws Exception {
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The products are checked only after the enqueued ManifestSyncService job has been run on
        // the next line.
        TickeosLibrary.syncProducts(host, true);
        ShopTestSupport.runEnqueuedJob(host, ManifestSyncService.class);

        List<String> names = new ArrayList<>();
        // getAll yields untyped objects, so each one is cast to CatalogItem to read its name.
        for (Object product : new ProductDao(DatabaseProvider.getInstance(host)).getAll()) {
            names.add(((CatalogItem) product).getName());
        }
        // The monthly pass is only in the catalog of a logged-in customer.
        names.sort(null);
        // The names were sorted with a null comparator, which means natural String order, so the
        // check does not depend on the order the table returns; exactly ten products are expected.
        assertEquals(Arrays.asList("Bike parking", "Day ticket", "Event ticket", "Named passenger ticket", "Regional ticket", "Regional zones", "Short trip", "Single ticket", "Youth day ticket", "Zone ticket"), names);

        // The tree is read back from where the sync stored it.
        String tree = MobileShopPrefs.getString(host, MobileShopPrefKey.CATEGORIES_TREE, null);
        // The stored JSON is parsed with the app's own Gson into StaticProductData, and getDetails
        // gives the top-level entries of the tree.
        List<ListItem> categories = GsonProvider.getGson().fromJson(tree, StaticProductData.class).getDetails();
        assertEquals(2, categories.size());
        // The second top-level entry must be a group; the cast throws ClassCastException if it is
        // a plain item.
        CategoryGroup passes = (CategoryGroup) categories.get(1);
        assertEquals("Passes", passes.getCategory().getName());
        assertEquals(7, passes.getItems().size());
        // The first item of the group is resolved through ProductDao, which proves the tree and
        // the product table agree on identifiers.
        assertEquals("Day ticket", ProductDao.loadProduct(host, ((ProductItem) passes.getItems().get(0)).getProductIdentifier()).getName());

        // The resource job is run separately, after the manifest sync has been checked.
        ShopTestSupport.runEnqueuedJob(host, ResourceService.class);
        InputStream resource = TickeosLibraryInternal.openResource(host, "tickeos_service_text");
        // openResource returns null for a name it cannot find, which this assertion catches before
        // the read.
        assertNotNull(resource);
        assertEquals("Stand-in shop resource: the service hotline is 0800 000 000.\n",
                new String(resource.readAllBytes(), StandardCharsets.UTF_8));
        // The stream is closed once its bytes have been compared.
        resource.close();
    }
}
