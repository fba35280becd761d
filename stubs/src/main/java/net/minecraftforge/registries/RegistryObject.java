// Stand-in for Forge's RegistryObject: a mod's handle on a registered value.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    private final Supplier<T> value;

    public RegistryObject(Supplier<T> value) { this.value = value; }

    @Override
    public T get() { return value.get(); }
}
