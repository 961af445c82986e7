// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: what a player does with items, blocks and entities.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import standin.net.Packet;

/** Carries out the actions a client sends: select, use, useblock, useentity, break, attack, jump, sprint, look, respawn, close. */
public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {
    }

    /**
     * Turns the client's text actions into calls; the game's class has no such text entry point,
     * and it is an object held by each player rather than static methods.
     */
    public static void handle(ServerPlayer player, String[] words) {
        if (words[0].equals("respawn")) {
            if (!player.isAlive()) player.getServer().getPlayerList().respawn(player);
            return;
        }
        if (!player.isAlive()) return;
        switch (words[0]) {
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case "use" -> useItem(player, InteractionHand.MAIN_HAND);
            case "useblock" -> useItemOn(player, InteractionHand.MAIN_HAND, pos(words, 1), Direction.byName(words[4]));
            case "useentity" -> useEntity(player, player.level().getEntity(Integer.parseInt(words[1])));
            case "break" -> destroyBlock(player, pos(words, 1));
            case "attack" -> attack(player, player.level().getEntity(Integer.parseInt(words[1])));
            case "jump" -> {
                if (player.onGround()) player.jumpFromGround();
            }
            case "sprint" -> player.setSprinting(words[1].equals("on"));
            case "look" -> {
                player.setYRot(Float.parseFloat(words[1]));
                player.setXRot(Float.parseFloat(words[2]));
            }
            case "close" -> player.closeContainer();
            default -> throw new IllegalArgumentException("Unknown action " + words[0]);
        }
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** Uses the held item in the air: the use-item event first, then the item itself. */
    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, player.level(), hand);
        if (result != InteractionResult.PASS) return result;
        return player.getItemInHand(hand).getItem().use(player.level(), player, hand);
    }

    /**
     * Uses a block face: the use-block event first; if it passes, the block opens or lets the
     * player sleep, or else the held block item is placed against the face.
     */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        ServerLevel level = player.level();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) return result;
        BlockState state = level.getBlockState(pos);
        if (state.is(Blocks.CRAFTING_TABLE)) {
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new CraftingMenu(id, inventory,
                    ContainerLevelAccess.create(level, pos)), Component.literal("Crafting")));
            return InteractionResult.SUCCESS;
        }
        // A furnace only shows a message here, while the game opens a furnace menu.
        if (state.getBlock() instanceof AbstractFurnaceBlock) {
            player.sendSystemMessage(Component.literal("The furnace opens."), true);
            return InteractionResult.SUCCESS;
        }
        if (state.getBlock() instanceof BedBlock) {
            // Only daylight is checked here; the game also refuses sleep with monsters nearby or
            // with the bed out of reach.
            if (level.isBrightOutside()) {
                player.sendSystemMessage(Component.literal("You can sleep only at night"), true);
                return InteractionResult.FAIL;
            }
            player.startSleepInBed(pos);
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity container) {
            container.unpackLootTable();
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ChestMenu(id, inventory, container),
                    Component.literal("Chest")));
            return InteractionResult.SUCCESS;
        }
        ItemStack held = player.getItemInHand(hand);
        if (held.getItem() instanceof BlockItem blockItem) {
            BlockPos target = pos.relative(face);
            // The target must be air here and gets the block's default state; the game also fills
            // replaceable blocks such as grass and picks the state from how the block is placed.
            if (!level.getBlockState(target).isAir()) return InteractionResult.FAIL;
            level.setBlockAndUpdate(target, blockItem.getBlock().defaultBlockState());
            if (!player.isCreative()) held.shrink(1);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Uses an entity: the use-entity event first; a boat is then boarded, and a villager shows its offers. */
    public static InteractionResult useEntity(ServerPlayer player, Entity entity) {
        if (entity == null) return InteractionResult.FAIL;
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND,
                entity, new EntityHitResult(entity, entity.position()));
        if (result != InteractionResult.PASS) return result;
        if (entity instanceof AbstractBoat boat) {
            player.startRiding(boat);
            return InteractionResult.SUCCESS;
        }
        if (entity instanceof AbstractVillager villager) {
            // Only lists the offers as text; the game opens a merchant menu for trading.
            player.connection.send(Packet.of(Packet.OPEN_MENU, out -> {
                out.writeUtf("merchant");
                StringBuilder offers = new StringBuilder("Trades:");
                for (MerchantOffer offer : villager.getOffers()) offers.append('\n').append(offer);
                out.writeUtf(offers.toString());
            }));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Breaks a block as the player: its drops fall (unless in creative), the tool wears, and the break event fires. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.is(Blocks.BEDROCK)) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem();
        level.removeBlock(pos, false);
        if (!player.isCreative()) {
            net.minecraft.world.level.block.Block.dropResources(state, level, pos, blockEntity, player, tool.copy());
            if (tool.isDamageableItem()) {
                tool.setDamageValue(tool.getDamageValue() + 1);
                if (tool.getDamageValue() >= tool.getMaxDamage()) tool.shrink(1);
            }
        }
        // Only the after-break event fires here; the game first fires Fabric's before-break event,
        // which can cancel the break.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }

    /** Hits an entity with the player's attack damage. */
    public static void attack(ServerPlayer player, Entity entity) {
        if (!(entity instanceof LivingEntity target) || target == player) return;
        // Damage is the attribute alone, with none of the game's attack cooldown scaling, critical
        // hits, knockback or enchantment bonuses.
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        target.hurtServer(player.level(), player.level().damageSources().playerAttack(player), damage);
    }
}
