// Stand-in for the Iris shader mod's public API: remembers the shader pack set. The example game
// installs it only when started with --iris.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private final Configurator configurator = new Configurator();

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    /** The shader settings. */
    public static final class Configurator {
        private String shaderPack = "(none)";

        public void setShaderPack(String name) {
            shaderPack = name;
        }

        public String shaderPack() {
            return shaderPack;
        }
    }
}
