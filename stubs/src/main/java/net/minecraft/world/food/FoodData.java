// Stand-in for Minecraft's net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

/** Hunger: a food level out of 20, saturation that is spent first, and exhaustion that spends it. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.max(0, Math.min(20, foodLevel));
    }

    public void eat(int food, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + food);
        saturationLevel = Math.min(foodLevel, saturationLevel + food * saturationModifier * 2.0f);
    }

    public void addExhaustion(float amount) {
        exhaustionLevel = Math.min(40f, exhaustionLevel + amount);
    }

    /** Every 4 exhaustion costs a point of saturation, or of food once saturation is gone. */
    public void tick() {
        while (exhaustionLevel >= 4.0f) {
            exhaustionLevel -= 4.0f;
            if (saturationLevel > 0) saturationLevel = Math.max(0, saturationLevel - 1);
            else foodLevel = Math.max(0, foodLevel - 1);
        }
    }
}
