// Stand-in for GeckoLib's GeoEntity (host API): an animatable entity.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
