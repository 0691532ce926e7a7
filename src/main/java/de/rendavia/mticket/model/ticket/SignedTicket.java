package de.rendavia.mticket.model.ticket;

import de.rendavia.mticket.common.GsonProvider;

/**
 * A ticket as the backend signs it: the meta JSON and the template JSON, each with its signature,
 * the signing certificate and the barcode (aztec) content. Stored in the ticket table.
 */
public class SignedTicket {

    private String ticket_id;
    private String purchase_id;
    private String backend_key;
    private String meta;
    private String meta_signature;
    private String template;
    private String template_signature;
    private String certificate;
    private String aztec_content;

    public String getTicketId() {
        return ticket_id;
    }

    public void setTicketId(String ticketId) {
        this.ticket_id = ticketId;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }

    public String getBackendKey() {
        return backend_key;
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMetaSignature() {
        return meta_signature;
    }

    public void setMetaSignature(String metaSignature) {
        this.meta_signature = metaSignature;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplateSignature() {
        return template_signature;
    }

    public void setTemplateSignature(String templateSignature) {
        this.template_signature = templateSignature;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getAztecContent() {
        return aztec_content;
    }

    public void setAztecContent(String aztecContent) {
        this.aztec_content = aztecContent;
    }

    // The signed parts under the names the signature check uses.

    public String getTicketMetaData() {
        return meta;
    }

    public String getTicketMetaSignature() {
        return meta_signature;
    }

    public String getTicketKeyData() {
        return template;
    }

    public String getTicketKeySignature() {
        return template_signature;
    }

    /**
     * The parsed meta JSON, null when there is none.
     */
    public BaseTicketMeta getTicketMeta() {
        return meta != null ? GsonProvider.getGson().fromJson(meta, BaseTicketMeta.class) : null;
    }

    /**
     * The parsed template JSON, null when the ticket has no template.
     */
    public TicketKey getTicketKey() {
        return template != null ? GsonProvider.getGson().fromJson(template, TicketKey.class) : null;
    }
}
