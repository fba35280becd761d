// Stand-in for the entity model mod's EMFEntity: what that mod adds to every entity (only its type is used).
package traben.entity_model_features.utils;

public interface EMFEntity {
}
