// Stand-in for the villager mod's RelationshipState.
package forge.net.mca.entity.ai.relationship;

public enum RelationshipState {
    SINGLE, ENGAGED, MARRIED;

    public boolean isMarried() { return this == MARRIED; }
}
