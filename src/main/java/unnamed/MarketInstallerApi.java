package unnamed;

/**
 * The market installer service API that MarketInstallDispatcher extends with its install entry points.
 */
public interface MarketInstallerApi {
}
