// Stand-in for the ByteDance crash SDK's (npth) crash config (its name is cut to the unnamed package where the
// crash assemblers take it): the SDK fills it from its config server, which is not reached here, so it carries
// no setting; the assemblers only keep it.
package unnamed;

public class CrashConfig {
}
