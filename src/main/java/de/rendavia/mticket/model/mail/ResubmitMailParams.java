package de.rendavia.mticket.model.mail;

/**
 * Body of the request to send the registration mail of a customer again.
 */
public class ResubmitMailParams {

    private final String username;

    public ResubmitMailParams(String username) {
        this.username = username;
    }
}
