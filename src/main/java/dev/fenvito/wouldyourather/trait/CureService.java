package dev.fenvito.wouldyourather.trait;

import dev.fenvito.wouldyourather.Lang;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Paying items from the inventory to get rid of a bargain's bane, either by
 * settling it (the gain is kept) or breaking it (the gain goes too).
 */
public final class CureService {

	private CureService() {
	}

	/**
	 * Cures one of the player's bargains, paying the price in full from their
	 * inventory.
	 *
	 * <p>Nothing is taken unless the player holds enough of the price item and
	 * the bargain could actually be changed.
	 *
	 * @param index which of {@link PlayerTraits#of}'s bargains to cure
	 * @param keepBoon settling (bane gone, gain kept), rather than breaking (both gone)
	 */
	public static void cure(ServerPlayer player, int index, boolean keepBoon) {
		// The index follows the order of this snapshot, which is also the order sync sends to the
		// client.
		List<Bargain> owned = PlayerTraits.get(player.level().getServer()).of(player.getUUID());
		if (index < 0 || index >= owned.size()) return;

		Bargain bargain = owned.get(index);
		Trait bane = bargain.bane();

		// This also catches gifted boons, whose bane is null from the start.
		if (bane == null) {
			deny(player, Lang.tr("cure.already_paid", "That one is already paid off."));
			return;
		}

		// Read before recordCure, so the price counts only the cures already paid for.
		int cures = PlayerTraits.get(player.level().getServer()).cures(player.getUUID());
		CureCost.Price price = keepBoon ? CureCost.toSettle(bane, cures) : CureCost.toBreak(bane, cures);

		// The whole price is checked before anything changes. A short inventory leaves both the
		// bargain and the items untouched.
		if (count(player.getInventory(), price) < price.count()) {
			deny(player, Lang.tr("cure.need_more", "You need %sx %s.", price.count(), new ItemStack(price.item()).getHoverName()));
			return;
		}

		// The bargain is changed before any items are taken. If settleAt or removeAt refuses,
		// nothing is charged and no cure is recorded.
		boolean applied = keepBoon
				? settle(player, index, bargain, bane)
				: breakOff(player, index, bargain, bane);
		if (!applied) return;

		take(player, price);
		PlayerTraits.get(player.level().getServer()).recordCure(player.getUUID());
		// Synced again, so the cure count the client prices the next cure with includes this one.
		TraitService.sync(player);
		player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 1.0F, 1.2F);
	}

	/** Pay off the bane, keeping the gain. Returns {@code false} if there was nothing to settle. */
	private static boolean settle(ServerPlayer player, int index, Bargain bargain, Trait bane) {
		// A bane handed out alone has no gain to keep, so its whole bargain goes, as in TraitService.strip.
		PlayerTraits state = PlayerTraits.get(player.level().getServer());
		if (!(bargain.boonId() != null ? state.settleAt(player.getUUID(), index) : state.removeAt(player.getUUID(), index))) return false;

		// Refreshed after the stored change so the bane's effect is undone at once and the client
		// gets the new list.
		TraitService.refresh(player);

		player.sendSystemMessage(Lang.tr("cure.settled", "Paid off: %s is gone. You keep %s.",
						bane.label().copy().withStyle(ChatFormatting.RED),
						name(bargain.boon()).copy().withStyle(ChatFormatting.GREEN))
				.withStyle(ChatFormatting.GRAY), false);
		return true;
	}

	/** Break the whole bargain, losing the gain too. Returns {@code false} if there was no bargain to remove. */
	private static boolean breakOff(ServerPlayer player, int index, Bargain bargain, Trait bane) {
		if (!PlayerTraits.get(player.level().getServer()).removeAt(player.getUUID(), index)) return false;

		TraitService.refresh(player);

		player.sendSystemMessage(Lang.tr("cure.broken", "Deal broken: %s and %s both gone.",
						name(bargain.boon()).copy().withStyle(ChatFormatting.GREEN),
						bane.label().copy().withStyle(ChatFormatting.RED))
				.withStyle(ChatFormatting.GRAY), false);
		return true;
	}

	private static void take(ServerPlayer player, CureCost.Price price) {
		Inventory inventory = player.getInventory();
		int owed = price.count();

		// Drains matching stacks from the lowest slot upward. count has already confirmed the
		// total, so owed reaches zero.
		for (int slot = 0; slot < inventory.getContainerSize() && owed > 0; slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (!stack.is(price.item())) continue;

			int taken = Math.min(owed, stack.getCount());
			stack.shrink(taken);
			owed -= taken;
		}
	}

	private static int count(Inventory inventory, CureCost.Price price) {
		int found = 0;

		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (inventory.getItem(slot).is(price.item())) found += inventory.getItem(slot).getCount();
		}

		return found;
	}

	private static Component name(Trait trait) {
		// The boon can be absent, as with a gifted bane, or unknown to Traits.
		return trait == null ? Lang.tr("cure.forgotten", "something forgotten") : trait.label();
	}

	private static void deny(ServerPlayer player, Component reason) {
		// The true flag sends the refusal to the action bar rather than to chat.
		player.sendSystemMessage(reason.copy().withStyle(ChatFormatting.RED), true);
		player.playSound(SoundEvents.VILLAGER_NO, 0.8F, 1.0F);
	}
}
