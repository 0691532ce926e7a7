package widget;

import app.actions2.BaseWidgetProvider;

/**
 * A widget provider
 */
public class WidgetProviderA extends BaseWidgetProvider {
}
