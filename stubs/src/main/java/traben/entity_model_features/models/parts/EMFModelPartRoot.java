// Stand-in for the entity model mod's EMFModelPartRoot: a model's root with its variant and vanilla parts.
package traben.entity_model_features.models.parts;

public class EMFModelPartRoot {
    private final int checkedVariant;
    public int variant = -1;
    public int vanillaPartResets;

    /** checkedVariant: the variant this root's check picks for the entity. */
    public EMFModelPartRoot(int checkedVariant) { this.checkedVariant = checkedVariant; }

    public void setVariantStateTo(int variant) { this.variant = variant; }
    public void doVariantCheck() { setVariantStateTo(checkedVariant); }
    public void resetVanillaPartsToDefaults() { vanillaPartResets++; }
}
