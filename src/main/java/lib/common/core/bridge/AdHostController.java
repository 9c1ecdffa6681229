package lib.common.core.bridge;

/** The ad host a web page or the main module may be handed (provider parameters). */
public interface AdHostController {
}
