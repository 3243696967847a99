// Stand-in for the Bukkit API (stubs/): the meta of a potion: its custom effects.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

/**
 * getCustomEffects returns a mutable copy, while Bukkit returns an immutable list of the effects.
 */
public class PotionMeta extends ItemMeta {
    private List<PotionEffect> effects = new ArrayList<>();

    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).getType() == effect.getType()) {
                if (!overwrite) return false;
                effects.set(i, effect);
                return true;
            }
        }
        return effects.add(effect);
    }

    public List<PotionEffect> getCustomEffects() {
        return new ArrayList<>(effects);
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.effects = new ArrayList<>(effects);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && effects.equals(((PotionMeta) o).effects);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
