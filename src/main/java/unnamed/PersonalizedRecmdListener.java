/*
 * Registration happens in the constructor, so register works by forcing FACTORY to build the
 * instance, which subscribes to the personalized-recommendation action. When an event reports
 * state 0, the book detail cache is cleared.
 */
package unnamed;

public class PersonalizedRecmdListener implements EventListener6 {

    public static LazyValue<PersonalizedRecmdListener> FACTORY = new LazyValue<PersonalizedRecmdListener>() {
        @Override
        public PersonalizedRecmdListener compute() {
            return new PersonalizedRecmdListener();
        }
    };

    public PersonalizedRecmdListener() {
        EventSubscriber subscriber = DefaultHolder.getInstance().getSubscriber(this);
        subscriber.addAction("action_personalized_recmd");
        subscriber.register();
    }

    private void clearBookDetailCache2() {
        ContentCacheManager.getInstance().clearBookDetailCache();
    }

    public static void register() {
        FACTORY.get();
    }

    @Override
    public void onEventMessageReceive(EventMessage em) {
        if ("action_personalized_recmd".equals(em.getAction())) {
            // -1 is the default for a missing extra and is logged as an error; any state other
            // than -1 or 0 is ignored.
            int state = em.getIntExtra("extra_is_recmd", -1);
            AppLog2.info3("Content_PersonalizedRecommendationListener", "onEventMessageReceive state:" + state);
            if (state == -1) {
                AppLog2.warn3("Content_PersonalizedRecommendationListener", "onEventMessageReceive state error!");
            } else if (state == 0) {
                clearBookDetailCache2();
            }
        }
    }
}
