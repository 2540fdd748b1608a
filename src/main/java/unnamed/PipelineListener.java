package unnamed;

/** Hears about a pipeline's loads. */
public interface PipelineListener {
}
