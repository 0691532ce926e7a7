/*
 * Empty marker interface; TConnectServerAdapter passes itself to row binders as this type.
 */
package de.rendavia.mticket.fragment.login;

public interface LoginListener {
}
