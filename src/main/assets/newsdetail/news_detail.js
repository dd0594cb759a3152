// Page side of LocalInfoWebActivity: the activity calls these functions through
// webView.loadUrl("javascript:..."), and they call back through window.newsdetail.
function detailImages() {
    var box = document.getElementById('detailContent');
    return box ? box.getElementsByTagName('img') : [];
}

function imageUrls() {
    var imgs = detailImages();
    var urls = [];
    for (var i = 0; i < imgs.length; i++) {
        urls.push(imgs[i].getAttribute('data-cke-saved-src') || imgs[i].src);
    }
    return urls;
}

// Asks the activity to load every content image, and the head and video images by id.
function checkImageLoad() {
    if (!window.newsdetail) return;
    window.newsdetail.checkImageLoadByList(imageUrls());
    var ids = ['mediaPortrait', 'videoImage'];
    for (var i = 0; i < ids.length; i++) {
        var img = document.getElementById(ids[i]);
        if (img) window.newsdetail.checkImageLoadById(ids[i], img.getAttribute('data-cke-saved-src'));
    }
}

function setImageSrc(id, path) {
    var img = document.getElementById(id);
    if (img) img.src = path;
}

function setImageSrcByPosition(position, path) {
    var img = detailImages()[parseInt(position, 10)];
    if (img) img.src = path;
}

function gifCover(position) {
    var img = detailImages()[parseInt(position, 10)];
    if (!img || !img.parentNode) return null;
    var covers = img.parentNode.getElementsByClassName('gif-cover');
    return covers.length ? covers[0] : null;
}

function setLoadProgress(position, percent) {
    var cover = gifCover(position);
    if (cover) cover.firstChild.innerHTML = percent;
}

function loadGifComplete(position) {
    var cover = gifCover(position);
    if (cover) cover.style.display = 'none';
}

function loadGifFailed(position) {
    var cover = gifCover(position);
    if (cover) cover.firstChild.innerHTML = '';
}

function setSubscriptionStyle(subscribed) {
    var link = document.getElementById('subscription');
    if (!link) return;
    link.style.background = subscribed ? '#f3f3f3' : '#E73850';
    link.style.color = subscribed ? '#999999' : '#ffffff';
    var img = document.getElementById('subscrLeftImg');
    if (img) img.src = subscribed ? 'file:///android_asset/newsdetail/subscribe_ok.png' : 'file:///android_asset/newsdetail/subscribe_add.png';
}

function onSubscription() {
    if (window.newsdetail) window.newsdetail.onSubscription();
}

function weMedia() {
    if (window.newsdetail) window.newsdetail.detailMedia();
}

(function () {
    var imgs = detailImages();
    for (var i = 0; i < imgs.length; i++) {
        (function (position) {
            imgs[position].onclick = function () {
                if (window.newsdetail) window.newsdetail.detailImageList(position, this.src, imageUrls());
            };
        })(i);
    }
})();
