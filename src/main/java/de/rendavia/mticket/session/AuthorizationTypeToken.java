package de.rendavia.mticket.session;

import com.google.gson.reflect.TypeToken;

import de.rendavia.mticket.auth2.Authorization;

import java.util.List;

/**
 * Gson type of the stored authorization list.
 */
public class AuthorizationTypeToken extends TypeToken<List<Authorization>> {
}
