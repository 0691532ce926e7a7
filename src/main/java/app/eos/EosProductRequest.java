package app.eos;

import app.data.TicketProduct;

import de.rendavia.mticket.TICKeosMobileShopRelationData;

/**
 * A ticket product as the EOS shop expects it: a product reference. Without a service name the
 * shop uses its default service.
 */
public class EosProductRequest implements TICKeosMobileShopRelationData {
    public final TicketProduct product;

    public EosProductRequest(TicketProduct product) {
        this.product = product;
    }

    @Override
    public String getTMSReference() {
        return product.reconstructionKey;
    }

    @Override
    public String getTMSPath() {
        return product.path;
    }

    @Override
    public String getTMSService() {
        return null;
    }
}
