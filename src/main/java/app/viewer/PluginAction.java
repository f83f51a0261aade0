package app.viewer;

/**
 * An action offered to plugins; the default plugin handles none.
 */
public class PluginAction {
}
