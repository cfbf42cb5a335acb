package widgetservice;

/**
 * Marks the component that injects WidgetService.
 */
public interface WidgetService_GeneratedInjector {
}
