package dev.fenvito.wouldyourather.trait;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Every player's bargains, taken and still owed, and how many cures each has
 * paid for.
 *
 * <p>Kept in the overworld's saved data, keyed by player UUID, rather than on
 * the {@link net.minecraft.world.entity.player.Player Player}.
 */
public class PlayerTraits extends SavedData {

	/**
	 * Null ids are written as absent fields and read back as null, so one-sided bargains
	 * round-trip intact.
	 */
	private static final Codec<Bargain> BARGAIN_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.optionalFieldOf("boon").forGetter(bargain -> Optional.ofNullable(bargain.boonId())),
			Codec.STRING.optionalFieldOf("bane").forGetter(bargain -> Optional.ofNullable(bargain.baneId()))
	).apply(instance, (boon, bane) -> new Bargain(boon.orElse(null), bane.orElse(null))));

	private static final Codec<Map<UUID, List<Bargain>>> OWNED_CODEC =
			Codec.unboundedMap(UUIDUtil.STRING_CODEC, BARGAIN_CODEC.listOf());

	private static final Codec<Map<UUID, Integer>> CURES_CODEC =
			Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.INT);

	private static final Codec<PlayerTraits> CODEC =
			RecordCodecBuilder.create(instance -> instance.group(
					OWNED_CODEC.fieldOf("players").forGetter(state -> state.bargains),
					// Optional with a default, so saved data without it still loads.
					CURES_CODEC.optionalFieldOf("cures", Map.of()).forGetter(state -> state.cures)
			).apply(instance, PlayerTraits::new));

	/**
	 * The no-argument constructor builds a fresh store the first time. CODEC reads an existing
	 * one.
	 */
	private static final SavedDataType<PlayerTraits> TYPE =
			new SavedDataType<>(Identifier.fromNamespaceAndPath("wouldyourather", "traits"), PlayerTraits::new, CODEC, DataFixTypes.LEVEL);

	/** Keyed by player, then bargains in the order they were taken. */
	private final Map<UUID, List<Bargain>> bargains = new ConcurrentHashMap<>();

	/** How many cures each player has paid for. */
	private final Map<UUID, Integer> cures;

	private PlayerTraits() {
		this.cures = new ConcurrentHashMap<>();
	}

	private PlayerTraits(Map<UUID, List<Bargain>> loadedBargains, Map<UUID, Integer> loadedCures) {
		// Copied into ArrayLists so add, removeAt and settleAt can change them, whatever list type
		// the codec produced.
		loadedBargains.forEach((uuid, owned) -> this.bargains.put(uuid, new ArrayList<>(owned)));
		this.cures = new ConcurrentHashMap<>(loadedCures);
	}

	/** Reads, or creates on first use, the overworld's saved bargains. */
	public static PlayerTraits get(MinecraftServer server) {
		// Always read from the overworld, so a player sees the same bargains in every dimension.
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	/** Records one more exchange taken by {@code player}. */
	public void add(UUID player, Bargain bargain) {
		this.bargains.computeIfAbsent(player, uuid -> new ArrayList<>()).add(bargain);
		this.setDirty();
	}

	/** Removes every bargain naming {@code traitId}, from every player, returning how many went. */
	public int purgeTrait(String traitId) {
		int removed = 0;

		for (List<Bargain> owned : this.bargains.values()) {
			int before = owned.size();
			// Counts bargains, not traits. A bargain naming the trait on both sides is removed
			// once.
			owned.removeIf(bargain -> traitId.equals(bargain.boonId()) || traitId.equals(bargain.baneId()));
			removed += before - owned.size();
		}

		if (removed > 0) this.setDirty();
		return removed;
	}

	/** A snapshot of what {@code player} has taken and still owes. */
	public List<Bargain> of(UUID player) {
		// A copy, so callers can iterate while the store changes. Its indexes stay valid only
		// until the next change.
		return List.copyOf(this.bargains.getOrDefault(player, List.of()));
	}

	/**
	 * Strikes the {@code index}th bargain off {@code player}'s list outright.
	 * Returns {@code false} if there was no bargain at that position.
	 */
	public boolean removeAt(UUID player, int index) {
		List<Bargain> owned = this.bargains.get(player);
		if (owned == null || index < 0 || index >= owned.size()) return false;

		owned.remove(index);
		this.setDirty();
		return true;
	}

	/**
	 * Settles the {@code index}th bargain: the bane is dropped, the gain left
	 * where it is. Returns {@code false} if there was no unsettled bargain at
	 * that position.
	 */
	public boolean settleAt(UUID player, int index) {
		List<Bargain> owned = this.bargains.get(player);
		// An already settled bargain is refused, so settling twice cannot succeed and charge
		// twice.
		if (owned == null || index < 0 || index >= owned.size() || owned.get(index).settled()) return false;

		owned.set(index, owned.get(index).settle());
		this.setDirty();
		return true;
	}

	/** Forgets {@code player}'s bargains and cure count entirely. */
	public void clear(UUID player) {
		boolean changed = this.bargains.remove(player) != null;
		// Uses |= rather than ||, so the cure count is removed even when bargains were removed
		// too.
		changed |= this.cures.remove(player) != null;

		if (changed) this.setDirty();
	}

	/** How many cures {@code player} has paid for. */
	public int cures(UUID player) {
		return this.cures.getOrDefault(player, 0);
	}

	/** Notes one more cure paid for by {@code player}. */
	public void recordCure(UUID player) {
		// The first cure starts the count at 1.
		this.cures.merge(player, 1, Integer::sum);
		this.setDirty();
	}
}
