// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Anything in the world that is not a block. Movement is plain: velocity is added each tick,
 * gravity pulls down what is not on solid ground, and landing stops the fall.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean sprinting;
    private int remainingFireTicks;
    private @Nullable Entity vehicle;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public double fallDistance;
    /** Set when the server changes the motion of an entity its client moves, so the change is sent on. */
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return type.getDescription();
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity and turns it in one step. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    /** Moves the entity there; it falls from there if nothing holds it up. */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        fallDistance = 0;
        onGround = false;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Math.max(-90f, Math.min(90f, xRot));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public float getBbWidth() {
        return type.width() * getScale();
    }

    public float getBbHeight() {
        return type.height() * getScale();
    }

    /** How much bigger than its type's size the entity is drawn and collides. */
    public float getScale() {
        return 1f;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85f;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** The direction the entity looks, from its yaw and pitch in degrees. */
    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored, so this stub uses the current angles. Minecraft blends them
        // from the last tick's angles unless partialTicks is 1.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 point) {
        return distanceToSqr(point.x, point.y, point.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.entityRemoved(this);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInWater() {
        // Only a water block at the feet counts here. Minecraft tests the fluid that the whole box
        // touches, and that includes waterlogged blocks.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isInRain() {
        return level.isRaining() && level.canSeeSky(blockPosition());
    }

    public boolean isInWaterOrRain() {
        return isInWater() || isInRain();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /** Sets the entity alight for at least this long. */
    public void igniteForSeconds(float seconds) {
        igniteForTicks(Math.round(seconds * 20f));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public @Nullable Entity getVehicle() {
        return vehicle;
    }

    public void startRiding(@Nullable Entity vehicle) {
        this.vehicle = vehicle;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    /** One game tick: fire burns down, then the entity moves. */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (isInWaterOrRain()) remainingFireTicks = 0;
            else {
                remainingFireTicks--;
                onBurning();
            }
        }
        move();
    }

    /** Called each tick the entity burns; living things take damage from it. */
    protected void onBurning() {
    }

    /** Gravity for the entity per tick. */
    protected double getGravity() {
        // Every entity here falls 0.08 per tick unless noGravity is set. Minecraft gives each
        // entity class its own default gravity, for example 0.04 for item entities.
        return noGravity ? 0.0 : 0.08;
    }

    /** Adds velocity, pulls down what is not on the ground, and lands on the first solid block below. */
    protected void move() {
        if (removed) return;
        Vec3 motion = deltaMovement;
        if (!onGround || motion.y > 0) motion = motion.add(0, -getGravity(), 0);
        if (onGround && motion.lengthSqr() < 1.0E-12) return;
        double nx = x + motion.x;
        double nz = z + motion.z;
        // Minecraft collides each axis with block shapes and can step up. Here a blocked
        // horizontal move cancels both x and z, and landing checks only the column under the
        // centre.
        if (!isFree(nx, y, nz)) {
            nx = x;
            nz = z;
            motion = new Vec3(0, motion.y, 0);
        }
        double ny = y + motion.y;
        boolean landed = false;
        if (motion.y <= 0) {
            for (int by = (int) Math.floor(y - 1.0E-7); by >= (int) Math.floor(ny - 1.0E-7); by--) {
                if (solidAt(nx, by, nz)) {
                    ny = Math.max(ny, by + 1);
                    landed = true;
                    break;
                }
            }
        }
        if (landed) {
            double fell = fallDistance + Math.max(0, y - ny);
            fallDistance = 0;
            BlockPos ground = BlockPos.containing(nx, ny - 1, nz);
            BlockState groundState = level.getBlockState(ground);
            if (fell > 0) {
                groundState.getBlock().fallOn(level, groundState, ground, this, fell);
                causeFallDamage(fell);
            }
            motion = new Vec3(motion.x, 0, motion.z);
        } else if (motion.y < 0) {
            fallDistance -= motion.y;
        }
        onGround = landed;
        x = nx;
        y = ny;
        z = nz;
        double friction = onGround ? 0.6 : 0.91;
        deltaMovement = new Vec3(motion.x * friction, motion.y * 0.98, motion.z * friction);
        if (onGround && Math.abs(deltaMovement.x) < 0.003 && Math.abs(deltaMovement.z) < 0.003) deltaMovement = Vec3.ZERO;
    }

    private boolean solidAt(double px, int by, double pz) {
        return level.getBlockState(BlockPos.containing(px, by, pz)).getBlock().isSolid();
    }

    /** Landing from a fall; living things take damage past their safe distance. */
    protected void causeFallDamage(double distance) {
    }

    /** Whether the entity's box would touch no solid block at the given feet position. */
    protected boolean isFree(double px, double py, double pz) {
        double half = getBbWidth() / 2.0;
        return level.noBlockCollision(this, new AABB(px - half, py, pz - half, px + half, py + getBbHeight(), pz + half));
    }

    @Override
    public String toString() {
        return getType().id() + "#" + id;
    }
}
