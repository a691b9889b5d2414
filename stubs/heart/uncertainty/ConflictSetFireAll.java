// Stand-in for HeaRTDroid's conflict set resolution that fires every rule whose conditions hold.
// It is the only resolution AI uses, so HeaRT.fixedOrderInference always works this way.
package heart.uncertainty;

public class ConflictSetFireAll {
}
