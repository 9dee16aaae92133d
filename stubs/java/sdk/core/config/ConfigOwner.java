// Stand-in for the owner type of the APM SDK's remote configuration (the slardar config manager, not in
// the project): ConfigChangeDispatcher is made for one owner and keeps nothing of it.
package sdk.core.config;

public interface ConfigOwner {
}
